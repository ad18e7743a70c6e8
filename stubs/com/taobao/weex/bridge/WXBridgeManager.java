/* Stand-in for the weex engine's JS bridge (outside SDK): no script engine runs, so callbacks and style changes go nowhere. */
package com.taobao.weex.bridge;

public class WXBridgeManager {
    private static final WXBridgeManager sInstance = new WXBridgeManager();

    public static WXBridgeManager getInstance() {
        return sInstance;
    }

    /** Answers the page script's callback of instance instanceId; no script runs. */
    public void callback(String instanceId, String callback, Object data) {
    }

    public void setStyleWidth(String instanceId, String ref, float value) {
    }

    public void setStyleHeight(String instanceId, String ref, float value) {
    }

    /** The stack of the engine's thread; there is none. */
    public String getWeexCoreThreadStackTrace() {
        return "";
    }
}
