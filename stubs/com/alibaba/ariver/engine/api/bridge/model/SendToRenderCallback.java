/* Stand-in for the mini-program container's SendToRenderCallback (outside SDK): gets the page's answer to a
 * message sent to it. */
package com.alibaba.ariver.engine.api.bridge.model;

import com.alibaba.fastjson.JSONObject;

public interface SendToRenderCallback {
    void onCallBack(JSONObject data);
}
