/* Stand-in for the mini-app engine's AppPerformanceBridgeExtension (outside SDK; an engine part, so a plain stand-in): the JS API
 * calls it serves come from a page script, which no JS engine runs here; each call is answered as not supported. */
package com.alibaba.ariver.jsapi.logging;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

public class AppPerformanceBridgeExtension implements BridgeExtension {

    public BridgeResponse onAppPerfEvent(com.alibaba.ariver.app.api.Page page, String arg1, Integer arg2, Long arg3, java.util.Map arg4) {
        return notSupported("onAppPerfEvent");
    }

    public BridgeResponse onCubeAppPerfEvent(com.alibaba.ariver.app.api.Page page, String arg1, Integer arg2, Long arg3, java.util.Map arg4) {
        return notSupported("onCubeAppPerfEvent");
    }

    public BridgeResponse onBizPerfEvent(com.alibaba.ariver.app.api.Page page, com.alibaba.fastjson.JSONObject arg1, com.alibaba.ariver.engine.api.bridge.model.ApiContext apiContext) {
        return notSupported("onBizPerfEvent");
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
