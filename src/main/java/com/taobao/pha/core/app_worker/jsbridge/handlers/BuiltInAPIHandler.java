package com.taobao.pha.core.app_worker.jsbridge.handlers;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.app_worker.jsbridge.IBridgeAPIHandler;
import com.taobao.pha.core.app_worker.jsbridge.JSBridgeContext;
import com.taobao.pha.core.utils.LogUtils;

/**
 * The bridge handler used when the app sets none: it serves no API, so every call fails with the API's
 * name.
 */
public class BuiltInAPIHandler implements IBridgeAPIHandler {
    private static final String TAG = "BuiltInAPIHandler";

    @Override
    public void executeHandler(Context context, JSBridgeContext.IJSBridgeTarget target, @NonNull String moduleName,
                               @NonNull String methodName, @NonNull JSONObject options,
                               @NonNull IDataCallback<JSONObject, String> callback) {
        LogUtils.logw(TAG, "no handler for " + moduleName + "." + methodName);
        callback.onFail("no impl: " + moduleName + "." + methodName);
    }
}
