/* Stand-in for the mini-app engine's EngineBridgeExtension (outside SDK; an engine part, so a plain stand-in): the JS API
 * calls it serves come from a page script, which no JS engine runs here; each call is answered as not supported. */
package com.alibaba.ariver.jsapi.engine;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

public class EngineBridgeExtension implements BridgeExtension {

    public BridgeResponse measureText(Float arg0, String arg1, String arg2) {
        return notSupported("measureText");
    }

    public BridgeResponse checkJSAPI(com.alibaba.ariver.app.api.Page page, String arg1) {
        return notSupported("checkJSAPI");
    }

    public BridgeResponse h5PageReload(com.alibaba.ariver.engine.api.bridge.model.ApiContext apiContext) {
        return notSupported("h5PageReload");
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
