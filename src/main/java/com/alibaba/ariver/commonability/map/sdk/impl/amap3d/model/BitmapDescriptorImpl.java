/*
 * Wraps an SDK BitmapDescriptor so the common map layer can read back its Bitmap.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import android.graphics.Bitmap;

import com.alibaba.ariver.commonability.map.sdk.api.model.IBitmapDescriptor;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.amap.api.maps.model.BitmapDescriptor;

public class BitmapDescriptorImpl extends AMap3DSDKNode<BitmapDescriptor> implements IBitmapDescriptor<BitmapDescriptor> {

    public BitmapDescriptorImpl(BitmapDescriptor bitmapDescriptor) {
        super(bitmapDescriptor);
    }

    @Override
    public Bitmap getBitmap() {
        // A wrapper built around null yields null instead of throwing.
        if (mSDKNode != null) {
            return mSDKNode.getBitmap();
        }
        return null;
    }
}
