/* Stand-in for the mini-app engine's LoadingBridgeExtension (outside SDK; an engine part, so a plain stand-in): the JS API
 * calls it serves come from a page script, which no JS engine runs here; each call is answered as not supported. */
package com.alibaba.ariver.jsapi;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

public class LoadingBridgeExtension implements BridgeExtension {

    public BridgeResponse showLoading(com.alibaba.ariver.app.api.App app, com.alibaba.ariver.app.api.Page page, String arg2, Integer arg3, Boolean arg4) {
        return notSupported("showLoading");
    }

    public BridgeResponse hideLoading(com.alibaba.ariver.app.api.App app, com.alibaba.ariver.app.api.Page page) {
        return notSupported("hideLoading");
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
