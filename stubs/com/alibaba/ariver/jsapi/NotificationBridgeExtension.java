/* Stand-in for the mini-app engine's NotificationBridgeExtension (outside SDK; an engine part, so a plain stand-in): the JS API
 * calls it serves come from a page script, which no JS engine runs here; each call is answered as not supported. */
package com.alibaba.ariver.jsapi;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

public class NotificationBridgeExtension implements BridgeExtension {

    public void addNotifyListener(String arg0, Boolean arg1, com.alibaba.ariver.engine.api.bridge.model.ApiContext apiContext, com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback callback) {
        if (callback != null) {
            callback.sendBridgeResponse(notSupported("addNotifyListener"));
        }
    }

    public BridgeResponse removeNotifyListener(String arg0) {
        return notSupported("removeNotifyListener");
    }

    public BridgeResponse postNotification(String arg0, com.alibaba.fastjson.JSONObject arg1, com.alibaba.ariver.app.api.Page page) {
        return notSupported("postNotification");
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
