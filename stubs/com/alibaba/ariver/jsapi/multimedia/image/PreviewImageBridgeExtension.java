/* Stand-in for the mini-app engine's PreviewImageBridgeExtension (outside SDK; an engine part, so a plain stand-in): the JS API
 * calls it serves come from a page script, which no JS engine runs here; each call is answered as not supported. */
package com.alibaba.ariver.jsapi.multimedia.image;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

public class PreviewImageBridgeExtension implements BridgeExtension {

    public void imageViewer(String[] arg0, Integer arg1, org.json.JSONObject arg2, com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback callback) {
        if (callback != null) {
            callback.sendBridgeResponse(notSupported("imageViewer"));
        }
    }

    public void mediaBrowser(String[] arg0, Integer arg1, org.json.JSONObject arg2, com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback callback) {
        if (callback != null) {
            callback.sendBridgeResponse(notSupported("mediaBrowser"));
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
