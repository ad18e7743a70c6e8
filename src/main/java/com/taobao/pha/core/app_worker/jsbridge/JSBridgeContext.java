/*
 * Mutable holder for one bridge call's token, module, method, options and result callback, plus a
 * target through which native code can post work and evaluate JavaScript.
 */
package com.taobao.pha.core.app_worker.jsbridge;

import com.alibaba.fastjson.JSONObject;

public class JSBridgeContext {
    public String token;
    public String moduleName;
    public String methodName;
    public JSONObject options;
    public IJSBridgeTarget target;
    public IBridgeAPIHandler.IDataCallback<JSONObject, String> callback;

    /**
     * 用于指向Bridge相关的Target，用于JSBridge对内的分发。
     */
    public interface IJSBridgeTarget {
        boolean post(Runnable runnable);

        void evaluateJavaScript(String javaScript);
    }
}
