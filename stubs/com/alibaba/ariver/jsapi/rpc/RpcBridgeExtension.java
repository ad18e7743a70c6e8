/* Stand-in for the mini-app engine's RpcBridgeExtension (outside SDK; an engine part, so a plain stand-in): the JS API
 * calls it serves come from a page script, which no JS engine runs here; each call is answered as not supported. */
package com.alibaba.ariver.jsapi.rpc;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

public class RpcBridgeExtension implements BridgeExtension {

    public void rpc(String arg0, Boolean arg1, Boolean arg2, String arg3, com.alibaba.fastjson.JSONObject arg4, String arg5, com.alibaba.fastjson.JSONObject arg6, Boolean arg7, Boolean arg8, Integer arg9, Boolean arg10, String arg11, com.alibaba.ariver.app.api.App app, com.alibaba.ariver.app.api.Page page, com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback callback) {
        if (callback != null) {
            callback.sendBridgeResponse(notSupported("rpc"));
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
