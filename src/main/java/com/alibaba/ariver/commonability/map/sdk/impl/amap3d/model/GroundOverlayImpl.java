/*
 * Wraps an SDK ground overlay so the common map layer can swap its image, toggle its visibility or
 * remove it.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.IBitmapDescriptor;
import com.alibaba.ariver.commonability.map.sdk.api.model.IGroundOverlay;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.GroundOverlay;

public class GroundOverlayImpl extends AMap3DSDKNode<GroundOverlay> implements IGroundOverlay<GroundOverlay> {

    public GroundOverlayImpl(GroundOverlay groundOverlay) {
        super(groundOverlay);
    }

    @Override
    public void remove() {
        if (mSDKNode != null) {
            mSDKNode.remove();
        }
    }

    @Override
    public void setImage(IBitmapDescriptor iBitmapDescriptor) {
        // The image is applied only when both the wrapper and the descriptor exist and the
        // descriptor is backed by an SDK BitmapDescriptor. In every other case the call does
        // nothing.
        if (mSDKNode != null && iBitmapDescriptor != null) {
            Object sdkNode = iBitmapDescriptor.getSDKNode();
            if (sdkNode instanceof BitmapDescriptor) {
                mSDKNode.setImage((BitmapDescriptor)sdkNode);
            }

        }
    }

    @Override
    public void setVisible(boolean b) {
        // Calls on an empty wrapper are ignored, and isVisible then reports false.
        if (mSDKNode != null) {
            mSDKNode.setVisible(b);
        }
    }

    @Override
    public boolean isVisible() {
        if (mSDKNode != null) {
            return mSDKNode.isVisible();
        }
        return false;
    }
}
