/* Stand-in for the remote-config SDK's config store (outside SDK): remote config is a plain stand-in here, so the
   store holds no index and no config groups, and its dump for the developer tools says so. */
package com.taobao.orange;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigCenter {
    private static final ConfigCenter sInstance = new ConfigCenter();

    public static ConfigCenter getInstance() {
        return sInstance;
    }

    /** The config index and the config groups held, as {"index":{...},"configs":{...}}: both empty here. */
    public JSONObject getIndexAndConfigs() {
        JSONObject result = new JSONObject();
        try {
            result.put("index", new JSONObject());
            result.put("configs", new JSONObject());
        } catch (JSONException e) {
            // keys are non-null: cannot happen
        }
        return result;
    }
}
