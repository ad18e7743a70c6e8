/* Stand-in for the mini-app runtime's script bridge (outside SDK, JS engine): there is no script engine in this
   build, so the bridge never starts and messages for scripts are dropped (logged). */
package com.taobao.windmill.bridge;

import android.util.Log;

import java.util.Map;

public class WMLBridgeManager {

    private static final WMLBridgeManager INSTANCE = new WMLBridgeManager();

    public static WMLBridgeManager getInstance() {
        return INSTANCE;
    }

    public boolean isBridgeInit() {
        return false;
    }

    public void receiveMessage(String instanceId, String namespace, Map<String, Object> message) {
        Log.d("WMLBridgeManager", "no script engine; message for " + instanceId + "/" + namespace + " dropped");
    }
}
