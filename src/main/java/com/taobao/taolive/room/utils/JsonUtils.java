/*
 * Turns JSON into Java collections: a string list from an org.json array, and fastjson objects or
 * maps from strings. Each method forwards to $ipChange.ipc$dispatch when that field holds an
 * IpChange. Otherwise failures are caught, so callers get null or an empty collection instead of
 * an exception.
 */
package com.taobao.taolive.room.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class JsonUtils {
    public static transient volatile IpChange $ipChange;

    /**
     * The list is created before the loop. A null array therefore yields an empty list after the
     * exception is printed, and a failure part-way through returns the elements read so far.
     */
    public static List<String> getStringList(JSONArray jsonArray) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            List<String> list = null;
            try {
                list = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    list.add(jsonArray.getString(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return list;
        } else {
            return (List) ipChange.ipc$dispatch("getStringList.(Lorg/json/JSONArray;)Ljava/util/List;", new Object[]{jsonArray});
        }
    }

    /**
     * Returns null both for null or empty input and when fastjson cannot parse the text, so
     * callers cannot tell these cases apart.
     */
    public static JSONObject parseObject(String json) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            try {
                return JSON.parseObject(json);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return (JSONObject) ipChange.ipc$dispatch("parseObject.(Ljava/lang/String;)Lcom/alibaba/fastjson/JSONObject;", new Object[]{json});
        }
    }

    /**
     * Copies the top-level keys of the parsed object into a new HashMap, keeping each value as
     * fastjson returned it, so nested objects and arrays stay fastjson types. Empty input gives an
     * empty map. A parse failure is logged through the TLog adapter, and the map is returned as it
     * stands.
     */
    public static Map<String, Object> jsonToMap(String jsonStr) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (Map) ipChange.ipc$dispatch("jsonToMap.(Ljava/lang/String;)Ljava/util/Map;", new Object[]{jsonStr});
        }
        Map<String, Object> json2Map = new HashMap<>();
        if (TextUtils.isEmpty(jsonStr)) {
            return json2Map;
        }
        try {
            JSONObject jsonObject = JSON.parseObject(jsonStr);
            if (jsonObject.keySet().size() > 0) {
                for (Object objKey : jsonObject.keySet()) {
                    String key = String.valueOf(objKey);
                    json2Map.put(key, jsonObject.get(key));
                }
            }
        } catch (Exception e) {
            TLiveAdapter.getInstance().getTLogAdapter().loge("JsonUtils", e.getMessage());
        }
        return json2Map;
    }

    /**
     * Same as jsonToMap, except each value goes through getString, so every value arrives as a
     * String instead of its parsed type.
     */
    public static Map<String, String> convertToMap(String jsonStr) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (Map) ipChange.ipc$dispatch("convertToMap.(Ljava/lang/String;)Ljava/util/Map;", new Object[]{jsonStr});
        }
        Map<String, String> json2Map = new HashMap<>();
        if (TextUtils.isEmpty(jsonStr)) {
            return json2Map;
        }
        try {
            JSONObject jsonObject = JSON.parseObject(jsonStr);
            if (jsonObject.keySet().size() > 0) {
                for (Object objKey : jsonObject.keySet()) {
                    String key = String.valueOf(objKey);
                    json2Map.put(key, jsonObject.getString(key));
                }
            }
        } catch (Exception e) {
            TLiveAdapter.getInstance().getTLogAdapter().loge("JsonUtils", e.getMessage());
        }
        return json2Map;
    }
}
