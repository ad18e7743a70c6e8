/*
 * Builds the answer from a JSON object whose keys are config keys and whose values are objects;
 * each usable value becomes one ConfigReqItem in configItemMap, which ConfigCenter.dealWithResult
 * then reads to keep and announce changed items.
 */
package com.taobao.etao.configcenter;

import com.taobao.sns.json.SafeJSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The config service's answer: for each item that changed, its content and lastModified; items
 * left out are unchanged.
 */
public class ConfigReqResult {
    public Map<String, ConfigReqItem> configItemMap = new HashMap<>();

    public ConfigReqResult(SafeJSONObject data) {
        Iterator<String> keys = data.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            SafeJSONObject item = data.optJSONObject(key);
            // An item is kept only when optJSONObject gives a non-null object with at least one
            // entry; any other value leaves the key out of the map, so it is treated as unchanged.
            if (item != null && item.length() > 0) {
                configItemMap.put(key, new ConfigReqItem(item));
            }
        }
    }

    public static class ConfigReqItem {
        public String content;
        public String lastModified;

        public ConfigReqItem(SafeJSONObject item) {
            content = item.optString("content");
            lastModified = item.optString("lastModified");
        }
    }
}
