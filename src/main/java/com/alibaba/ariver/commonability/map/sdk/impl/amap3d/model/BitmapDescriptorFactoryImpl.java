/*
 * Builds map images through the SDK's static BitmapDescriptorFactory from a Bitmap, a View or a
 * resource id, wrapping each SDK descriptor in a BitmapDescriptorImpl. None of the three methods
 * uses the factory instance passed to the constructor.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import android.graphics.Bitmap;
import android.view.View;

import com.alibaba.ariver.commonability.map.sdk.api.model.IBitmapDescriptor;
import com.alibaba.ariver.commonability.map.sdk.api.model.IBitmapDescriptorFactory;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;

public class BitmapDescriptorFactoryImpl extends AMap3DSDKNode<BitmapDescriptorFactory> implements IBitmapDescriptorFactory<BitmapDescriptorFactory> {

    public BitmapDescriptorFactoryImpl(BitmapDescriptorFactory bitmapDescriptorFactory) {
        super(bitmapDescriptorFactory);
    }

    @Override
    public IBitmapDescriptor fromBitmap(Bitmap bitmap) {
        BitmapDescriptor fromBitmap = BitmapDescriptorFactory.fromBitmap(bitmap);
        // A null SDK result is returned as null rather than wrapped, so callers must check what
        // each factory method returns.
        if (fromBitmap != null) {
            return new BitmapDescriptorImpl(fromBitmap);
        }
        return null;
    }

    @Override
    public IBitmapDescriptor fromView(View view) {
        BitmapDescriptor fromView = BitmapDescriptorFactory.fromView(view);
        if (fromView != null) {
            return new BitmapDescriptorImpl(fromView);
        }
        return null;
    }

    @Override
    public IBitmapDescriptor fromResource(int i) {
        // The int goes straight to the SDK as a resource id, and no check is made here.
        BitmapDescriptor fromResource = BitmapDescriptorFactory.fromResource(i);
        if (fromResource != null) {
            return new BitmapDescriptorImpl(fromResource);
        }
        return null;
    }
}
