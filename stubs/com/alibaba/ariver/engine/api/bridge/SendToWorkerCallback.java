/* Stand-in for the mini-program container's SendToWorkerCallback (outside SDK): gets the answer a JS worker's call
 * or pushed message is given. */
package com.alibaba.ariver.engine.api.bridge;

import com.alibaba.fastjson.JSONObject;

public interface SendToWorkerCallback {
    void onCallBack(JSONObject result);
}
