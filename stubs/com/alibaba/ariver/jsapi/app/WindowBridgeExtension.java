/* Stand-in for the mini-app engine's WindowBridgeExtension (outside SDK; an engine part, so a plain stand-in): the JS API
 * calls it serves come from a page script, which no JS engine runs here; each call is answered as not supported. */
package com.alibaba.ariver.jsapi.app;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

public class WindowBridgeExtension implements BridgeExtension {

    public BridgeResponse getRunScene(com.alibaba.ariver.app.api.App app) {
        return notSupported("getRunScene");
    }

    public BridgeResponse pushWindow(String arg0, com.alibaba.fastjson.JSONObject arg1, com.alibaba.ariver.app.api.Page page, com.alibaba.ariver.app.api.App app, java.util.concurrent.Executor arg4, com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback callback) {
        return notSupported("pushWindow");
    }

    public BridgeResponse popTo(com.alibaba.ariver.app.api.App app, String arg1, String arg2, com.alibaba.fastjson.JSONObject arg3, Integer arg4) {
        return notSupported("popTo");
    }

    public void popWindow(com.alibaba.ariver.app.api.App app, com.alibaba.fastjson.JSONObject arg1) {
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
