/* Stand-in for the mini-app engine's TabBarBridgeExtension (outside SDK; an engine part, so a plain stand-in): the JS API
 * calls it serves come from a page script, which no JS engine runs here; each call is answered as not supported. */
package com.alibaba.ariver.jsapi.app;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

public class TabBarBridgeExtension implements BridgeExtension {

    public BridgeResponse setTabBar(String arg0, String arg1, Integer arg2, com.alibaba.fastjson.JSONObject arg3, com.alibaba.ariver.app.api.App app) {
        return notSupported("setTabBar");
    }

    public BridgeResponse addTabBarItem(String arg0, String arg1, String arg2, String arg3, Integer arg4, com.alibaba.ariver.app.api.Page page) {
        return notSupported("addTabBarItem");
    }

    public BridgeResponse removeTabBarItem(Integer arg0, com.alibaba.ariver.app.api.Page page) {
        return notSupported("removeTabBarItem");
    }

    public BridgeResponse switchTab(String arg0, Boolean arg1, com.alibaba.ariver.app.api.Page page) {
        return notSupported("switchTab");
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
