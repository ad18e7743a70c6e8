/* Stand-in for the mini-program container's RVConfigService (outside SDK): remote switches by key;
 * the host registers the implementation, the default gives every caller its own default. */
package com.alibaba.ariver.kernel.common.service;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public interface RVConfigService extends Proxiable {
    interface OnConfigChangeListener {
        void onChange(String value);
    }

    String getConfig(String key, String defaultValue);

    String getConfig(String key, String defaultValue, OnConfigChangeListener listener);

    String getConfigWithProcessCache(String key, String defaultValue);

    boolean getConfigBoolean(String key, boolean defaultValue);

    JSONObject getConfigJSONObject(String key);

    JSONArray getConfigJSONArray(String key);

    void clearProcessCache();

    void putConfigCache(String key, String value);
}
