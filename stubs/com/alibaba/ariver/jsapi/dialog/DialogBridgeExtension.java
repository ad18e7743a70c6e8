/* Stand-in for the mini-app engine's DialogBridgeExtension (outside SDK; an engine part, so a plain stand-in): the JS API
 * calls it serves come from a page script, which no JS engine runs here; each call is answered as not supported. */
package com.alibaba.ariver.jsapi.dialog;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

public class DialogBridgeExtension implements BridgeExtension {

    public void agreementConfirm(com.alibaba.ariver.app.api.App app, String arg1, String arg2, String arg3, String arg4, String arg5, String arg6, String arg7, com.alibaba.fastjson.JSONArray arg8, com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback callback) {
        if (callback != null) {
            callback.sendBridgeResponse(notSupported("agreementConfirm"));
        }
    }

    /**
     * Sends the error to the callback at once and shows nothing, where the real engine's alert
     * shows a dialog to the user first.
     */
    public void alert(com.alibaba.ariver.app.api.Page page, String arg1, String arg2, String arg3, String arg4, String arg5, String arg6, com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback callback) {
        if (callback != null) {
            callback.sendBridgeResponse(notSupported("alert"));
        }
    }

    public void confirm(com.alibaba.ariver.app.api.Page page, String arg1, String arg2, String arg3, String arg4, String arg5, String arg6, String arg7, com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback callback) {
        if (callback != null) {
            callback.sendBridgeResponse(notSupported("confirm"));
        }
    }

    public void prompt(com.alibaba.ariver.app.api.Page page, String arg1, String arg2, String arg3, String arg4, String arg5, String arg6, String arg7, com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback callback) {
        if (callback != null) {
            callback.sendBridgeResponse(notSupported("prompt"));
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
