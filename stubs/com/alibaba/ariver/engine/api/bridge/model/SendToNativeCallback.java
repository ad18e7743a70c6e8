/* Stand-in for the mini-program container's SendToNativeCallback (outside SDK): gets the answer of a native call. */
package com.alibaba.ariver.engine.api.bridge.model;

import com.alibaba.fastjson.JSONObject;

public interface SendToNativeCallback {
    void onCallback(JSONObject result, boolean keep);
}
