/* Stand-in for the mini-app engine's TinyRpcBridgeExtension (outside SDK; an engine part, so a plain stand-in): the JS API
 * calls it serves come from a page script, which no JS engine runs here; each call is answered as not supported. */
package com.alibaba.ariver.jsapi.rpc;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

public class TinyRpcBridgeExtension implements BridgeExtension {

    public void tinyRpc(String arg0, com.alibaba.fastjson.JSONObject arg1, com.alibaba.fastjson.JSONObject arg2, com.alibaba.ariver.app.api.App app, com.alibaba.ariver.app.api.Page page, com.alibaba.ariver.engine.api.bridge.model.ApiContext apiContext, com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback callback) {
        if (callback != null) {
            callback.sendBridgeResponse(notSupported("tinyRpc"));
        }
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
