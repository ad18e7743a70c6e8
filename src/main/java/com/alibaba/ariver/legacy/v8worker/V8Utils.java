/*
 * Converts values from the V8 engine into fastjson values. fromV8Object walks a non-array V8
 * object's keys and hands each value to toJson. toJson recurses into arrays and nested objects, so
 * a nested structure becomes nested JSONObjects and JSONArrays.
 */
package com.alibaba.ariver.legacy.v8worker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.jsengine.v8.V8Array;
import com.alipay.mobile.jsengine.v8.V8Object;

/**
 * Turns what the V8 engine hands Java into JSON: an object's properties (arrays and objects within
 * included), or a JSON string; anything else gives null.
 */
public class V8Utils {

    public static JSONObject fromV8Object(Object value) {
        // Arrays are kept out explicitly; an array given at the top level falls through to null.
        if (value instanceof V8Object && !(value instanceof V8Array)) {
            V8Object object = (V8Object) value;
            JSONObject json = new JSONObject();
            for (String key : object.getKeys()) {
                json.put(key, toJson(object.get(key)));
            }
            return json;
        }
        if (value instanceof String) {
            return JSON.parseObject((String) value);
        }
        return null;
    }

    private static Object toJson(Object value) {
        if (value instanceof V8Array) {
            V8Array array = (V8Array) value;
            JSONArray json = new JSONArray();
            for (int i = 0; i < array.length(); i++) {
                json.add(toJson(array.get(i)));
            }
            return json;
        }
        // Checked after V8Array, so arrays become a JSONArray and are never passed to
        // fromV8Object, which would give null for them.
        if (value instanceof V8Object) {
            return fromV8Object(value);
        }
        // Any other value, such as a number, a string or null, is put in as it is; a nested string
        // is not parsed, unlike a top-level one.
        return value;
    }
}
