/* Stand-in for the mini-app engine's WorkerBridgeExtension (outside SDK; an engine part, so a plain stand-in): the JS API
 * calls it serves come from a page script, which no JS engine runs here; each call is answered as not supported. */
package com.alibaba.ariver.jsapi.worker;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

public class WorkerBridgeExtension implements BridgeExtension {

    public void registerWorker(com.alibaba.ariver.app.api.Page page, com.alibaba.ariver.engine.api.bridge.model.ApiContext apiContext, com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback callback, String arg3) {
        if (callback != null) {
            callback.sendBridgeResponse(notSupported("registerWorker"));
        }
    }

    public BridgeResponse postMessage(com.alibaba.ariver.app.api.Page page, com.alibaba.fastjson.JSONObject arg1, String arg2) {
        return notSupported("postMessage");
    }

    public BridgeResponse loadPlugin(String arg0, com.alibaba.ariver.app.api.App app, com.alibaba.ariver.engine.api.bridge.model.ApiContext apiContext) {
        return notSupported("loadPlugin");
    }

    private static BridgeResponse notSupported(String api) {
        return new BridgeResponse.Error(1, api + " is not supported");
    }

    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {
    }

    @Override
    public Permission permit() {
        return null;
    }
}
