package com.alibaba.android.ultron.vfw.util;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;

/**
 * Reads parts of a component's JSON.
 */
public class IDMComponentUtils {
    private static final String KEY_EVENTS = "events";
    private static final String KEY_LISTENERS = "updateListeners";

    /**
     * The component's change listeners, keyed by the key of the component they listen to; null when it has none.
     */
    public static JSONObject getListener(IDMComponent component) {
        if (component == null || component.getData() == null) {
            return null;
        }
        JSONObject data = component.getData();
        JSONObject listeners = data.getJSONObject(KEY_LISTENERS);
        if (listeners == null && data.getJSONObject(KEY_EVENTS) != null) {
            listeners = data.getJSONObject(KEY_EVENTS).getJSONObject(KEY_LISTENERS);
        }
        return listeners;
    }
}
