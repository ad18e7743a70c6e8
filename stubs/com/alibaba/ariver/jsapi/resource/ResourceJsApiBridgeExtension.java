/* Stand-in for the mini-app engine's ResourceJsApiBridgeExtension (outside SDK; an engine part, so a plain stand-in): the JS API
 * calls it serves come from a page script, which no JS engine runs here; each call is answered as not supported. */
package com.alibaba.ariver.jsapi.resource;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

public class ResourceJsApiBridgeExtension implements BridgeExtension {

    public BridgeResponse addPkgRes(com.alibaba.ariver.app.api.App app, String arg1) {
        return notSupported("addPkgRes");
    }

    public BridgeResponse checkApp(String arg0, String arg1) {
        return notSupported("checkApp");
    }

    public void installApp(String arg0, com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback callback) {
        if (callback != null) {
            callback.sendBridgeResponse(notSupported("installApp"));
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
