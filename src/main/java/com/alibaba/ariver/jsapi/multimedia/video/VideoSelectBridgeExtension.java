package com.alibaba.ariver.jsapi.multimedia.video;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

/**
 * The mini-app engine's VideoSelectBridgeExtension JS API (an engine part, so a plain stand-in). A page script
 * calls it through the bridge, and no JS engine runs here, so each call is answered as not
 * supported.
 */
public class VideoSelectBridgeExtension implements BridgeExtension {

    public void chooseVideo(String[] arg0, String[] arg1, Boolean arg2, Boolean arg3, Integer arg4, Boolean arg5, org.json.JSONObject arg6, com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback callback) {
        if (callback != null) {
            callback.sendBridgeResponse(notSupported("chooseVideo"));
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
