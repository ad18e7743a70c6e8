/* Stand-in for the mini-app engine's EmbedViewBridgeExtension (outside SDK; an engine part, so a plain stand-in): the JS API
 * calls it serves come from a page script, which no JS engine runs here; each call is answered as not supported. */
package com.alibaba.ariver.jsapi;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

public class EmbedViewBridgeExtension implements BridgeExtension {

    public void sendMessage(String arg0, String arg1, com.alibaba.fastjson.JSONObject arg2, String arg3, com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback callback, com.alibaba.ariver.app.api.Page page) {
        if (callback != null) {
            callback.sendBridgeResponse(notSupported("sendMessage"));
        }
    }

    public void render(String arg0, com.alibaba.fastjson.JSONObject arg1, com.alibaba.fastjson.JSONObject arg2, String arg3, com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback callback, com.alibaba.ariver.app.api.Page page) {
        if (callback != null) {
            callback.sendBridgeResponse(notSupported("render"));
        }
    }

    public BridgeResponse remove(String arg0, String arg1, com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback callback, com.alibaba.ariver.app.api.Page page) {
        return notSupported("remove");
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
