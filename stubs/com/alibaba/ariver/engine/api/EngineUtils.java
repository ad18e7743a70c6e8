/* Stand-in for the mini-program container's EngineUtils (outside SDK): hands events to a page's render and its
 * worker. The JS engine and render kernel are stand-ins: an app has no worker, and an event sent to a page has no
 * page logic to reach, so it goes nowhere. */
package com.alibaba.ariver.engine.api;

import com.alibaba.ariver.engine.api.bridge.model.SendToRenderCallback;
import com.alibaba.fastjson.JSONObject;

public class EngineUtils {

    /** The engine's worker; none without a JS engine. */
    public static Worker getWorker(RVEngine engine) {
        return null;
    }

    /** The id of the worker behind a render; none without a JS engine. */
    public static String getWorkerId(Render render) {
        return null;
    }

    /** What the container adds to the pages' user agent. */
    public static String getUserAgentSuffix() {
        return "";
    }

    public static void sendToRender(Render render, String event, JSONObject data, SendToRenderCallback callback) {
        sendToRender(render, null, event, data, callback);
    }

    public static void sendToRender(Render render, Worker worker, String event, JSONObject data,
                                    SendToRenderCallback callback) {
    }

    /** Pushes a message to a worker; without a JS engine there is no worker, so it goes nowhere and gets no answer. */
    public static void sendPushWorkMessage(Render render, Worker worker, String type, JSONObject data,
                                           com.alibaba.ariver.engine.api.bridge.SendToWorkerCallback callback) {
    }
}
