/* Stand-in for the mini-program container's default config service (outside SDK): no remote
 * config; values put into the process cache are kept, every other key gives the caller's default. */
package com.alibaba.ariver.kernel.common.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps config strings in an in-memory map filled only through putConfigCache; every getter reads
 * that map, the change listener is ignored, and booleans match "true" case-insensitively.
 */
public class DefaultConfigService implements RVConfigService {
    private final Map<String, String> mProcessCache = new ConcurrentHashMap<>();

    @Override
    public String getConfig(String key, String defaultValue) {
        String value = key == null ? null : mProcessCache.get(key);
        return value != null ? value : defaultValue;
    }

    @Override
    public String getConfig(String key, String defaultValue, OnConfigChangeListener listener) {
        return getConfig(key, defaultValue);
    }

    @Override
    public String getConfigWithProcessCache(String key, String defaultValue) {
        return getConfig(key, defaultValue);
    }

    @Override
    public boolean getConfigBoolean(String key, boolean defaultValue) {
        String value = getConfig(key, null);
        return value == null ? defaultValue : "true".equalsIgnoreCase(value);
    }

    @Override
    public JSONObject getConfigJSONObject(String key) {
        String value = getConfig(key, null);
        return value == null ? null : JSONObject.parseObject(value);
    }

    @Override
    public JSONArray getConfigJSONArray(String key) {
        String value = getConfig(key, null);
        return value == null ? null : JSONArray.parseArray(value);
    }

    @Override
    public void clearProcessCache() {
        mProcessCache.clear();
    }

    @Override
    public void putConfigCache(String key, String value) {
        if (key != null && value != null) {
            mProcessCache.put(key, value);
        }
    }
}
