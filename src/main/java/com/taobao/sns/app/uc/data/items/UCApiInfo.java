/*
 * Builds an API descriptor from one JsonData object: name and v are read as strings, the two flags
 * as booleans, params is copied into a string map and update_key into a list of non-empty strings.
 */
package com.taobao.sns.app.uc.data.items;

import android.text.TextUtils;

import in.srain.cube.request.JsonData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class UCApiInfo {
    public String name;
    public String v;
    public boolean isEncode;
    public boolean isSession;
    public HashMap<String, String> params;
    public List<String> updateKey;

    public UCApiInfo(JsonData jsonData) {
        this.name = jsonData.optString("name");
        this.v = jsonData.optString("v");
        this.isEncode = jsonData.optBoolean("is_encode");
        this.isSession = jsonData.optBoolean("is_session");
        JsonData params = jsonData.optJson("params");
        // params stays null when the JSON yields no params object; otherwise each key is copied
        // with its value read as a string.
        if (params != null) {
            this.params = new HashMap();
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                this.params.put(key, params.optString(key));
            }
        }
        if (jsonData.has("update_key")) {
            JsonData jsonArray = jsonData.optJson("update_key");
            if (jsonArray != null) {
                this.updateKey = new ArrayList();
                int jsonArrayLength = jsonArray.length();
                for (int i = 0; i < jsonArrayLength; i++) {
                    String key2 = jsonArray.optString(i);
                    // Empty entries are dropped, so ["a","","b"] yields a list of a and b.
                    if (!TextUtils.isEmpty(key2)) {
                        this.updateKey.add(key2);
                    }
                }
            }
        }
    }
}
