/* Stand-in for the remote-config SDK's config store (outside SDK): its dump for the developer tools, the namespaces
   that the app's remote config (OrangeConfig) holds, each with its content; it keeps no index. */
package com.taobao.orange;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class ConfigCenter {
    private static final ConfigCenter sInstance = new ConfigCenter();

    public static ConfigCenter getInstance() {
        return sInstance;
    }

    /** The config index and the config groups held, as {"index":{},"configs":{namespace:{key:value}}}. */
    public JSONObject getIndexAndConfigs() {
        JSONObject result = new JSONObject();
        JSONObject configs = new JSONObject();
        try {
            for (Map.Entry<String, Map<String, String>> entry : OrangeConfig.getInstance().getHeldConfigs().entrySet()) {
                configs.put(entry.getKey(), new JSONObject(entry.getValue()));
            }
            result.put("index", new JSONObject());
            result.put("configs", configs);
        } catch (JSONException e) {
            // keys are non-null: cannot happen
        }
        return result;
    }
}
