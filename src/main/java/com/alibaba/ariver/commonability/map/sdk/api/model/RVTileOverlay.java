/*
 * Wraps a tile overlay handle from the SDK, logs a warning when none is given, and passes remove
 * on to it.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class RVTileOverlay extends RVMapSDKNode<ITileOverlay> {

    private static final String TAG = "RVTileOverlay";

    public RVTileOverlay(ITileOverlay sdkNode) {
        super(sdkNode, sdkNode);
        if (mSDKNode == null) {
            RVLogger.w(TAG, "sdk node is null");
        }
    }

    /**
     * Does nothing when no handle is wrapped.
     */
    public void remove() {
        if (mSDKNode != null) {
            mSDKNode.remove();
        }

    }
}
