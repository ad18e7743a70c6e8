/* Stand-in for the mini-app engine's OrientationBridgeExtension (outside SDK; an engine part, so a plain stand-in): the JS API
 * calls it serves come from a page script, which no JS engine runs here; each call is answered as not supported. */
package com.alibaba.ariver.jsapi.engine;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

public class OrientationBridgeExtension implements BridgeExtension {

    public BridgeResponse getScreenOrientation(com.alibaba.ariver.app.api.Page page) {
        return notSupported("getScreenOrientation");
    }

    public BridgeResponse setScreenOrientation(String arg0, Boolean arg1, com.alibaba.ariver.app.api.Page page) {
        return notSupported("setScreenOrientation");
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
