/*
 * Thin wrapper that forwards removal to an SDK circle; a null SDK node is logged at construction
 * and makes remove do nothing.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

/**
 * RVCircle
 */
public class RVCircle extends RVMapSDKNode<ICircle> {
    private static final String TAG = "RVCircle";

    public RVCircle(ICircle sdkNode) {
        super(sdkNode, sdkNode);
        if (mSDKNode == null) {
            RVLogger.w(TAG, "sdk node is null");
        }
    }

    /**
     * Removes this circle from the map.
     */
    public void remove () {
        if (mSDKNode != null) {
            mSDKNode.remove();
        }
    }
}
