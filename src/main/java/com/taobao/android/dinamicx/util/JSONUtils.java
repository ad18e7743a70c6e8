/*
 * Reads values out of fastjson JSONObject and JSONArray containers while tolerating bad input.
 * Each getter first defers to $ipChange when it is set. It then returns defVal for an empty key, a
 * null container or an out-of-range index. Otherwise it asks the container, logging any Throwable
 * with printStackTrace and falling back to defVal. A key that is merely absent is not an error, so
 * every getter except getInt returns whatever the container yields for it.
 */
package com.taobao.android.dinamicx.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;

public class JSONUtils {
    public static transient volatile IpChange $ipChange;

    public static <T> T get(String key, JSONObject jsonObject, T defVal) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (T) ipChange.ipc$dispatch("get.(Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{key, jsonObject, defVal});
        }
        if (TextUtils.isEmpty(key) || jsonObject == null) {
            return defVal;
        }
        try {
            // The cast to T is unchecked under erasure, so a value of another type is returned as
            // is and fails only where the caller uses it; this catch never sees that.
            T t = (T) jsonObject.get(key);
            return t;
        } catch (Throwable e) {
            e.printStackTrace();
            // The exception is logged and then swallowed, so callers cannot tell a failure from a
            // stored value that happens to equal defVal.
            return defVal;
        }
    }

    public static <T> T get(int index, JSONArray jsonArray, T defVal) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (T) ipChange.ipc$dispatch("get.(ILcom/alibaba/fastjson/JSONArray;Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{new Integer(index), jsonArray, defVal});
        }
        // Bounds are checked up front, so for a two-element array an index of 2 or -1 returns
        // defVal without touching the array.
        if (jsonArray == null || index < 0 || index >= jsonArray.size()) {
            return defVal;
        }
        try {
            T t = (T) jsonArray.get(index);
            return t;
        } catch (Throwable e) {
            e.printStackTrace();
            return defVal;
        }
    }

    public static JSONArray getJSONArray(String key, JSONObject jsonObject, JSONArray defVal) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (JSONArray) ipChange.ipc$dispatch("getJSONArray.(Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;Lcom/alibaba/fastjson/JSONArray;)Lcom/alibaba/fastjson/JSONArray;", new Object[]{key, jsonObject, defVal});
        }
        if (TextUtils.isEmpty(key) || jsonObject == null) {
            return defVal;
        }
        try {
            return jsonObject.getJSONArray(key);
        } catch (Throwable e) {
            e.printStackTrace();
            return defVal;
        }
    }

    public static Boolean getBoolean(String key, JSONObject jsonObject, Boolean defVal) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("getBoolean.(Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;Ljava/lang/Boolean;)Ljava/lang/Boolean;", new Object[]{key, jsonObject, defVal});
        }
        if (TextUtils.isEmpty(key) || jsonObject == null) {
            return defVal;
        }
        try {
            // The boxed result is returned directly, so a missing key gives null rather than
            // defVal.
            return jsonObject.getBoolean(key);
        } catch (Throwable e) {
            e.printStackTrace();
            return defVal;
        }
    }

    public static String getString(String key, JSONObject jsonObject, String defVal) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getString.(Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;Ljava/lang/String;)Ljava/lang/String;", new Object[]{key, jsonObject, defVal});
        }
        if (TextUtils.isEmpty(key) || jsonObject == null) {
            return defVal;
        }
        try {
            // Likewise, a missing key gives null here, not defVal.
            return jsonObject.getString(key);
        } catch (Throwable e) {
            e.printStackTrace();
            return defVal;
        }
    }

    public static int getInt(String key, JSONObject jsonObject, int defVal) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getInt.(Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;I)I", new Object[]{key, jsonObject, new Integer(defVal)})).intValue();
        }
        if (TextUtils.isEmpty(key) || jsonObject == null) {
            return defVal;
        }
        try {
            // A missing key makes getInteger return null and intValue() throw, so the catch turns
            // that case into defVal; a value that cannot be read as an integer also ends there.
            return jsonObject.getInteger(key).intValue();
        } catch (Throwable e) {
            e.printStackTrace();
            return defVal;
        }
    }
}
