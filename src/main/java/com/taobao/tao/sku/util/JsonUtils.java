/*
 * Turns a JSON object string into a flat map of string keys to string values. A parse exception is
 * swallowed and treated like a null result: it is logged at debug level and yields an empty,
 * non-null map.
 */
package com.taobao.tao.sku.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.protocol.utils.LogUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JsonUtils {

    public static Map<String, String> parseJson(String json) {
        Map<String, String> map = new HashMap<>();
        JSONObject jsObj = null;
        String key;
        try {
            jsObj = JSON.parseObject(json);
        } catch (Exception e) {
        }
        if (jsObj == null) {
            LogUtils.Logd("[parse json exception]", json);
            return map;
        }
        for (Iterator<String> it = jsObj.keySet().iterator(); it.hasNext(); ) {
            key = it.next();
            String value;
            // Null values become empty strings and others go through String.valueOf, so
            // {"a":1,"b":null} gives a="1", b="".
            value = jsObj.get(key) == null ? "" : String.valueOf(jsObj.get(key));
            map.put(key, value);
        }
        return map;
    }
}
