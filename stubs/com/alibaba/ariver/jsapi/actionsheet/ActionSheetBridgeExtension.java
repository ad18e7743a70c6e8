/* Stand-in for the mini-app engine's ActionSheetBridgeExtension (outside SDK; an engine part, so a plain stand-in): the JS API
 * calls it serves come from a page script, which no JS engine runs here; each call is answered as not supported. */
package com.alibaba.ariver.jsapi.actionsheet;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

public class ActionSheetBridgeExtension implements BridgeExtension {

    public void actionSheet(com.alibaba.ariver.engine.api.bridge.model.ApiContext apiContext, com.alibaba.ariver.app.api.Page page, String arg2, String arg3, com.alibaba.fastjson.JSONArray arg4, com.alibaba.fastjson.JSONArray arg5, com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback callback) {
        if (callback != null) {
            callback.sendBridgeResponse(notSupported("actionSheet"));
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
