package com.ixvanor.base.configcenter;

import com.ixvanor.base.safejson.SafeJSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The answer to a config query: "configItems" maps each key asked for to its item.
 */
public class ConfigResponse {
    public Map<String, ConfigData> configItems = new HashMap<>();

    public ConfigResponse(SafeJSONObject data) {
        if (data == null) {
            return;
        }
        SafeJSONObject items = data.optJSONObject("configItems");
        Iterator<String> keys = items.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            configItems.put(key, new ConfigData(items.optJSONObject(key)));
        }
    }
}
