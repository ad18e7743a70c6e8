/*
 * Reads typed values out of maps and Android bundles whose values may be numbers, booleans,
 * strings or nested maps, and parses JSON object text into plain maps. The public getters work
 * through shared private helpers: the bundle getters first pick a value with getBundleValue, and
 * the integer getters convert with toInt. getMap also accepts a JSON string, which goes through
 * getMapForJson and then recursively through toMap and fromJson. No state is kept between calls.
 */
package com.taobao.message.kit.util;

import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Typed reads from loosely typed maps and bundles. A missing key or a value that cannot be
 * converted gives the default (null, 0, false when none is passed).
 */
public class ValueUtil {

    public static String getString(Map<String, ?> map, String key) {
        return getString(map, key, null);
    }

    public static String getString(Map<String, ?> map, String key, String defaultValue) {
        if (map == null) {
            return defaultValue;
        }
        Object value = map.get(key);
        if (value == null) {
            return defaultValue;
        }
        // A non-string value is turned into text with String.valueOf, so an Integer 5 comes back
        // as "5".
        return value instanceof String ? (String) value : String.valueOf(value);
    }

    /**
     * Looks in the first bundle, then in the second one.
     */
    public static String getString(Bundle first, Bundle second, String key, String defaultValue) {
        // The second bundle is used only when the first has no non-null value for the key.
        Object value = getBundleValue(first, second, key);
        if (value == null) {
            return defaultValue;
        }
        return value instanceof String ? (String) value : String.valueOf(value);
    }

    public static int getInteger(Bundle first, Bundle second, String key, int defaultValue) {
        return toInt(getBundleValue(first, second, key), defaultValue);
    }

    public static int getInteger(Map<String, ?> map, String key) {
        return getInteger(map, key, 0);
    }

    public static int getInteger(Map<String, ?> map, String key, int defaultValue) {
        if (map == null) {
            return defaultValue;
        }
        // A null map was ruled out above; a missing key gives null, which toInt turns into the
        // default.
        return toInt(map.get(key), defaultValue);
    }

    public static int getInteger(String value, int defaultValue) {
        return toInt(value, defaultValue);
    }

    public static long getLong(Map<String, ?> map, String key) {
        return getLong(map, key, 0L);
    }

    public static long getLong(Map<String, ?> map, String key, long defaultValue) {
        if (map == null) {
            return defaultValue;
        }
        Object value = map.get(key);
        // Any Number is accepted and narrowed or widened by longValue, so a Double 3.9 gives 3.
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                // The text is trimmed first, so "42 " gives 42, while "4.2" fails to parse and
                // gives the default.
                return Long.parseLong(((String) value).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static boolean getBoolean(Map<String, ?> map, String key) {
        return getBoolean(map, key, false);
    }

    public static boolean getBoolean(Map<String, ?> map, String key, boolean defaultValue) {
        if (map == null) {
            return defaultValue;
        }
        Object value = map.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            String s = ((String) value).trim();
            // Besides "true" and "false" in any case, the strings "1" and "0" are accepted; any
            // other text such as "yes" gives the default.
            if ("true".equalsIgnoreCase(s) || "1".equals(s)) {
                return true;
            }
            if ("false".equalsIgnoreCase(s) || "0".equals(s)) {
                return false;
            }
            return defaultValue;
        }
        if (value instanceof Number) {
            // Numbers are truncated to int before the test, so 0.5 becomes 0 and reads as false.
            return ((Number) value).intValue() != 0;
        }
        return defaultValue;
    }

    /**
     * The value under key when it is a map itself, else null.
     */
    @SuppressWarnings("unchecked")
    public static <K, V> Map<K, V> getMap(Map<String, ?> map, String key) {
        if (map == null) {
            return null;
        }
        Object value = map.get(key);
        if (value instanceof Map) {
            return (Map<K, V>) value;
        }
        // A non-empty string is parsed as a JSON object; text that does not parse gives null.
        if (value instanceof String && !TextUtils.isEmpty((String) value)) {
            return (Map<K, V>) getMapForJson((String) value);
        }
        return null;
    }

    /**
     * Puts the value into the map; a null map is left alone.
     */
    @SuppressWarnings("unchecked")
    public static void putValue(Map map, String key, Object value) {
        if (map == null) {
            return;
        }
        map.put(key, value);
    }

    /**
     * Parses a JSON object text into a map (nested objects become maps, arrays lists). Null on
     * empty or broken text.
     */
    public static Map<String, Object> getMapForJson(String json) {
        // Returns null on empty text as well as on text that does not parse.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return toMap(new JSONObject(json));
        } catch (JSONException e) {
            MessageLog.e("ValueUtil", "getMapForJson error: " + e.getMessage());
            return null;
        }
    }

    /**
     * Converts a stored string to the type of the default value (Integer, Long, Float, Double,
     * Boolean or String); the default comes back when the text does not convert.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getValue(String value, T defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        // With a null or String default, the text is returned unchanged and untrimmed.
        if (defaultValue == null || defaultValue instanceof String) {
            return (T) value;
        }
        try {
            // The text is trimmed before each conversion, so " 12" with an Integer default gives
            // 12.
            String s = value.trim();
            if (defaultValue instanceof Integer) {
                return (T) Integer.valueOf(s);
            } else if (defaultValue instanceof Long) {
                return (T) Long.valueOf(s);
            } else if (defaultValue instanceof Float) {
                return (T) Float.valueOf(s);
            } else if (defaultValue instanceof Double) {
                return (T) Double.valueOf(s);
            } else if (defaultValue instanceof Short) {
                // Short is handled here as well, even though the method comment does not list it.
                return (T) Short.valueOf(s);
            } else if (defaultValue instanceof Boolean) {
                if ("true".equalsIgnoreCase(s) || "1".equals(s)) {
                    return (T) Boolean.TRUE;
                }
                if ("false".equalsIgnoreCase(s) || "0".equals(s)) {
                    return (T) Boolean.FALSE;
                }
                return defaultValue;
            }
        } catch (NumberFormatException e) {
            // Text that does not parse as the default's number type, such as "abc" with a Float
            // default, gives the default back.
            return defaultValue;
        }
        // A default of a type not listed above, for example a Character, always comes back
        // unchanged.
        return defaultValue;
    }

    private static Object getBundleValue(Bundle first, Bundle second, String key) {
        // A key present in the first bundle with a null value counts as absent, so the second
        // bundle is consulted.
        if (first != null && first.get(key) != null) {
            return first.get(key);
        }
        if (second != null) {
            return second.get(key);
        }
        return null;
    }

    private static int toInt(Object value, int defaultValue) {
        if (value instanceof Number) {
            // Numbers are narrowed by intValue, so a Double 3.9 gives 3, and a Long beyond int
            // range keeps only its low 32 bits.
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    private static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Each value passes through fromJson, so nested objects and arrays are converted as
            // deep as they go.
            map.put(key, fromJson(object.get(key)));
        }
        return map;
    }

    private static Object fromJson(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJson(array.get(i)));
            }
            return list;
        }
        // JSON null becomes a Java null, so the resulting map can hold keys whose value is null.
        if (value == JSONObject.NULL) {
            return null;
        }
        return value;
    }
}
