/* Stand-in for the mini-app engine's InternalApiBridgeExtension (outside SDK; an engine part, so a plain stand-in): the JS API
 * calls it serves come from a page script, which no JS engine runs here; each call is answered as not supported. */
package com.alibaba.ariver.jsapi.internalapi;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

public class InternalApiBridgeExtension implements BridgeExtension {

    public void internalAPI(com.alibaba.fastjson.JSONObject arg0, com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback callback, com.alibaba.ariver.app.api.Page page, com.alibaba.ariver.engine.api.bridge.model.ApiContext apiContext, String arg4) {
        if (callback != null) {
            callback.sendBridgeResponse(notSupported("internalAPI"));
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
