/* Stand-in for the video feed SDK's data helpers (outside SDK). */
package com.taobao.video.base;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class DataUtils {

    public static <T> T get1st(List<T> list) {
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /** The array at the end of this key path, or null where the path breaks. */
    public static JSONArray getJsonArray(JSONObject json, String... path) {
        Object current = json;
        for (String key : path) {
            if (!(current instanceof JSONObject)) {
                return null;
            }
            current = ((JSONObject) current).get(key);
        }
        return current instanceof JSONArray ? (JSONArray) current : null;
    }

    public static boolean notEmptyString(String... values) {
        for (String value : values) {
            if (TextUtils.isEmpty(value)) {
                return false;
            }
        }
        return true;
    }
}
