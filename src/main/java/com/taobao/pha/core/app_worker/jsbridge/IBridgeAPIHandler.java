/*
 * Contract for native handlers that serve JS bridge calls: a module name, method name and JSON
 * options come in, and the outcome goes back through a callback as a JSONObject on success or a
 * String error.
 */
package com.taobao.pha.core.app_worker.jsbridge;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

public interface IBridgeAPIHandler {
    interface IDataCallback<TSuccess, TFail> {

        /**
         * 执行成功
         */
        void onSuccess(TSuccess data);

        /**
         * 执行失败
         */
        void onFail(TFail error);
    }

    /**
     * jsbridge提供了对外提供了一系列API，对应handler处理
     */
    void executeHandler(Context context, JSBridgeContext.IJSBridgeTarget target, @NonNull String moduleName, @NonNull String methodName, @NonNull JSONObject options, @NonNull IBridgeAPIHandler.IDataCallback<JSONObject, String> callback);
}
