package com.taobao.accs.utl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON helpers of the push channel.
 */
public class JsonUtility {

    /**
     * Builds a JSON object by chained puts; null values are left out.
     */
    public static class JsonObjectBuilder {
        private final JSONObject object = new JSONObject();

        public JsonObjectBuilder put(String key, String value) {
            if (key != null && value != null) {
                try {
                    object.put(key, value);
                } catch (JSONException e) {
                    // a non-null key and string value are always accepted
                }
            }
            return this;
        }

        public JSONObject build() {
            return object;
        }
    }
}
