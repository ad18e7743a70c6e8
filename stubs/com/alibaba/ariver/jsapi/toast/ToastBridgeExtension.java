/* Stand-in for the mini-app engine's ToastBridgeExtension (outside SDK; an engine part, so a plain stand-in): the JS API
 * calls it serves come from a page script, which no JS engine runs here; each call is answered as not supported. */
package com.alibaba.ariver.jsapi.toast;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

public class ToastBridgeExtension implements BridgeExtension {

    public void toast(String arg0, Integer arg1, String arg2, Integer arg3, Integer arg4, com.alibaba.ariver.app.api.Page page, com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback callback) {
        if (callback != null) {
            callback.sendBridgeResponse(notSupported("toast"));
        }
    }

    public BridgeResponse hideToast(com.alibaba.ariver.app.api.Page page) {
        return notSupported("hideToast");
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
