/* Stand-in for the mini-program container's AppUtils (outside SDK): sends an event to a running app's logic. The
 * JS engine is a stand-in, so no app logic receives it: the callback is answered at once with an empty result (the
 * app neither handles nor prevents the event). */
package com.alibaba.ariver.app;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.model.SendToRenderCallback;
import com.alibaba.fastjson.JSONObject;

public class AppUtils {

    public static void sendToApp(App app, String event, JSONObject data, SendToRenderCallback callback) {
        if (callback != null) {
            callback.onCallBack(new JSONObject());
        }
    }
}
