package com.alibaba.ariver.commonability.map.sdk.api.model;

import android.graphics.Bitmap;

import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

/**
 * A definition of a bitmap displayed on the map.
 */
public class RVBitmapDescriptor extends RVMapSDKNode<IBitmapDescriptor> {
    private static final String TAG = "RVBitmapDescriptor";

    public RVBitmapDescriptor(IBitmapDescriptor sdkNode) {
        super(sdkNode, sdkNode);
        // A null SDK node is kept and only logged. getBitmap then returns null instead of
        // throwing.
        if (mSDKNode == null) {
            RVLogger.w(TAG, "sdk node is null");
        }
    }

    /**
     * Get bitmap from this descriptor.
     *
     * @return The {@link Bitmap} in BitmapDescriptor.
     */
    public Bitmap getBitmap() {
        if (mSDKNode != null) {
            return mSDKNode.getBitmap();
        }
        return null;
    }

}
