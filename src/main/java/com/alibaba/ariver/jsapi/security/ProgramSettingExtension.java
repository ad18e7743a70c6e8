package com.alibaba.ariver.jsapi.security;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

/**
 * The mini-app engine's ProgramSettingExtension JS API (an engine part, so a plain stand-in). A page script
 * calls it through the bridge, and no JS engine runs here, so each call is answered as not
 * supported.
 */
public class ProgramSettingExtension implements BridgeExtension {

    public void getSetting(String arg0, Boolean arg1, com.alibaba.ariver.app.api.App app, com.alibaba.ariver.engine.api.bridge.model.ApiContext apiContext, com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback callback) {
        if (callback != null) {
            callback.sendBridgeResponse(notSupported("getSetting"));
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
