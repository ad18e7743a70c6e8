/* Stand-in for the mini-app engine's CompressImageBridgeExtension (outside SDK; an engine part, so a plain stand-in): the JS API
 * calls it serves come from a page script, which no JS engine runs here; each call is answered as not supported. */
package com.alibaba.ariver.jsapi.multimedia.image;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

public class CompressImageBridgeExtension implements BridgeExtension {

    public void compressImage(String[] arg0, Integer arg1, Integer arg2, Integer arg3, Integer arg4, String arg5, String arg6, String arg7, org.json.JSONObject arg8, com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback callback) {
        if (callback != null) {
            callback.sendBridgeResponse(notSupported("compressImage"));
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
