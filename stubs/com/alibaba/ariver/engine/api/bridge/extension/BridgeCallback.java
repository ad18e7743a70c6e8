/* Stand-in for the mini-program container's BridgeCallback (outside SDK): how a bridge call
 * answers the page that made it. */
package com.alibaba.ariver.engine.api.bridge.extension;

import com.alibaba.fastjson.JSONObject;

public interface BridgeCallback {
    void sendJSONResponse(JSONObject data);

    /** keep: the callback stays open for more answers. */
    void sendJSONResponse(JSONObject data, boolean keep);

    void sendBridgeResponse(BridgeResponse response);
}
