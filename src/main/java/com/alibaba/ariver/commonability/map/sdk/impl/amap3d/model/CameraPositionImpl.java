/*
 * Wraps an SDK CameraPosition, either an existing one or a new one built from a target, zoom, tilt
 * and bearing, and exposes its fields through ICameraPosition.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ICameraPosition;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class CameraPositionImpl extends AMap3DSDKNode<CameraPosition> implements ICameraPosition<CameraPosition> {

    public CameraPositionImpl(CameraPosition cameraPosition) {
        super(cameraPosition);
    }

    public CameraPositionImpl(ILatLng<LatLng> iLatLng, float f, float f2, float f3) {
        // The floats reach the SDK constructor in the order zoom, tilt, bearing. iLatLng must be
        // non-null, and its SDK node is passed on unchecked.
        super(new CameraPosition(iLatLng.getSDKNode(), f, f2, f3));
    }

    @Override
    public ILatLng target() {
        // Each call creates a new LatLngImpl around the target, or returns null when the wrapper
        // or its target is null.
        if (mSDKNode != null && mSDKNode.target != null) {
            return new LatLngImpl(mSDKNode.target);
        }
        return null;
    }

    @Override
    public float zoom() {
        // The getters fall back to 0, or to false for isAbroad, when no SDK position is wrapped.
        return mSDKNode != null ? mSDKNode.zoom : 0;
    }

    @Override
    public float tilt() {
        return mSDKNode != null ? mSDKNode.tilt : 0;
    }

    @Override
    public float bearing() {
        return mSDKNode != null ? mSDKNode.bearing : 0;
    }

    @Override
    public boolean isAbroad() {
        return mSDKNode != null ? mSDKNode.isAbroad : false;
    }
}
