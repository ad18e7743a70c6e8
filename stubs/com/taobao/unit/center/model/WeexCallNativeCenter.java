/* Stand-in for the message unit center's Weex-to-native event hub (outside SDK): keeps the
 * listeners and hands each event a card script sends to all of them. The Weex engine itself is
 * not present, so events come only through post. */
package com.taobao.unit.center.model;

import com.alibaba.fastjson.JSONObject;

import java.util.concurrent.CopyOnWriteArrayList;

public class WeexCallNativeCenter {

    private static final CopyOnWriteArrayList<WeexListener> sListeners = new CopyOnWriteArrayList<>();

    public static void registerListener(WeexListener listener) {
        if (listener != null && !sListeners.contains(listener)) {
            sListeners.add(listener);
        }
    }

    public static void unRegisterListener(WeexListener listener) {
        sListeners.remove(listener);
    }

    /**
     * An event from a card script to native code.
     */
    public static void post(JSONObject data) {
        for (WeexListener listener : sListeners) {
            listener.onEvent(data);
        }
    }
}
