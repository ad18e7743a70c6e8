/*
 * Parses integers and dotted versions, returning fallbacks instead of throwing, and copies
 * org.json objects into fastjson objects.
 */
package com.taobao.android.jarviswe.util;

import com.alibaba.fastjson.JSONObject;

import java.util.Iterator;

/**
 * 版本号与配置的解析.
 */
public class ParseUtil {

    /**
     * 整数字符串; 不能解析时为 defaultValue.
     */
    public static int parseVersionInt(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            // Surrounding spaces are trimmed first, and a number outside the int range also falls
            // back to defaultValue.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * "主.次.修订" 形式的版本号转成可比较的数: 每段占三位十进制, 如 "10.8.20" 为 10008020;
     * 超过三段的部分不计, 不能解析时为 defaultValue.
     */
    public static long parseVersionToLong(String version, long defaultValue) {
        if (version == null || version.trim().length() == 0) {
            return defaultValue;
        }
        String[] parts = version.trim().split("\\.");
        long result = 0;
        // There are always three segments, and missing ones count as 0, so "10.8" becomes
        // 10008000. A non-number, or a segment outside 0..999, gives defaultValue, because such a
        // segment would spill into the next three digits.
        for (int i = 0; i < 3; i++) {
            long part = 0;
            if (i < parts.length) {
                try {
                    part = Long.parseLong(parts[i].trim());
                } catch (NumberFormatException e) {
                    return defaultValue;
                }
                if (part < 0 || part > 999) {
                    return defaultValue;
                }
            }
            result = result * 1000 + part;
        }
        return result;
    }

    /**
     * 把 from 的每个键值放进 to (同名覆盖); from 为 null 时不变.
     */
    public static void putJSONObjectToMap(org.json.JSONObject from, JSONObject to) {
        // A null target also leaves everything unchanged.
        if (from == null || to == null) {
            return;
        }
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Nested objects and arrays are reparsed by fastjson from their text, and
            // JSONObject.NULL becomes null. Other values are put in as they are.
            to.put(key, toJava(from.opt(key)));
        }
    }

    private static Object toJava(Object value) {
        if (value instanceof org.json.JSONObject || value instanceof org.json.JSONArray) {
            return com.alibaba.fastjson.JSON.parse(value.toString());
        }
        if (value == org.json.JSONObject.NULL) {
            return null;
        }
        return value;
    }
}
