/*
 * Wraps an SDK camera update object by passing it to the base class twice. A null object only
 * triggers a warning.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

/**
 * 地图相机移动对象
 */

public class RVCameraUpdate extends RVMapSDKNode<ICameraUpdate> {
    private static final String TAG = "RVCameraUpdate";

    public RVCameraUpdate(ICameraUpdate sdkClass) {
        super(sdkClass, sdkClass);
        if (mSDKNode == null) RVLogger.w(TAG, "sdk node is null");
    }
}
