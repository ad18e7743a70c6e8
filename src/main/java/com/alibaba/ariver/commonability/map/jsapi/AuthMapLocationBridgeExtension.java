/*
 * Registers the authMapLocation bridge action. The action only writes a debug log and returns
 * success, with no permission check or map access of its own.
 */
package com.alibaba.ariver.commonability.map.jsapi;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.SimpleBridgeExtension;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

/**
 * 定位授权Bridge扩展
 */
@SuppressWarnings("unused")
public class AuthMapLocationBridgeExtension extends SimpleBridgeExtension {
    /**
     * Action name matched by the ActionFilter annotation on authMapLocation; JS callers reach the
     * method through this exact string.
     */
    public static final String AUTH_MAP_LOCATION = "authMapLocation";

    private static final String TAG = "AuthMapLocationBridgeExtension";

    /**
     * 记录调用并直接返回成功
     */
    @SuppressWarnings("unused")
    @ActionFilter(AUTH_MAP_LOCATION)
    @AutoCallback
    @ThreadType(ExecutorType.URGENT)
    public BridgeResponse authMapLocation() {
        RVLogger.d(TAG, "authMapLocation");
        return BridgeResponse.SUCCESS;
    }
}
