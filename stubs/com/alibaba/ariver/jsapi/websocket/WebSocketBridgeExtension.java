/* Stand-in for the mini-app engine's WebSocketBridgeExtension (outside SDK; an engine part, so a plain stand-in): the JS API
 * calls it serves come from a page script, which no JS engine runs here; each call is answered as not supported. */
package com.alibaba.ariver.jsapi.websocket;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

public class WebSocketBridgeExtension implements BridgeExtension {

    public void connectSocket(com.alibaba.ariver.app.api.App app, com.alibaba.ariver.app.api.Page page, String arg2, com.alibaba.fastjson.JSONObject arg3, String arg4, Boolean arg5, com.alibaba.fastjson.JSONArray arg6, com.alibaba.fastjson.JSONObject arg7, Boolean arg8, com.alibaba.fastjson.JSONObject arg9, com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback callback) {
        if (callback != null) {
            callback.sendBridgeResponse(notSupported("connectSocket"));
        }
    }

    public BridgeResponse sendSocketMessage(com.alibaba.ariver.app.api.App app, com.alibaba.ariver.app.api.Page page, String arg2, String arg3, Boolean arg4, Boolean arg5) {
        return notSupported("sendSocketMessage");
    }

    public BridgeResponse closeSocket(com.alibaba.ariver.app.api.App app, com.alibaba.ariver.app.api.Page page, String arg2, Boolean arg3) {
        return notSupported("closeSocket");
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
