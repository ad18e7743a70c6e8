/*
 * Reads strings, ints and longs out of raw maps or text. Numbers are taken as they are; anything
 * else is parsed from its string form, first as a whole number and then as a decimal that is
 * truncated.
 */
package com.taobao.message.tree.util;

import java.util.Map;

/**
 * Typed reads from the loosely typed maps and texts of the tree (config, computed and view maps):
 * a missing or unreadable value gives the default.
 */
public class ValueUtil {

    public static String getString(Map map, String key) {
        return getString(map, key, null);
    }

    public static String getString(Map map, String key, String defaultValue) {
        if (map == null || key == null) {
            return defaultValue;
        }
        Object value = map.get(key);
        // Any non-null value becomes its string form, so 3 gives "3"; only a missing key or a null
        // value gives the default.
        return value == null ? defaultValue : String.valueOf(value);
    }

    public static int getInteger(Map map, String key, int defaultValue) {
        if (map == null || key == null) {
            return defaultValue;
        }
        Object value = map.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        // Booleans count as 1 or 0, so true reads as 1.
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1 : 0;
        }
        // Other types are parsed from their string form, so "12" gives 12.
        return value == null ? defaultValue : getInteger(String.valueOf(value), defaultValue);
    }

    public static int getInteger(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            try {
                // The decimal fallback truncates toward zero, so "2.9" gives 2, "-2.9" gives -2
                // and "1e3" gives 1000; a value beyond int range is clamped by the cast.
                return (int) Double.parseDouble(value.trim());
            } catch (NumberFormatException e2) {
                return defaultValue;
            }
        }
    }

    public static long getLong(Map map, String key) {
        return getLong(map, key, 0L);
    }

    public static long getLong(Map map, String key, long defaultValue) {
        if (map == null || key == null) {
            return defaultValue;
        }
        Object value = map.get(key);
        // There is no Boolean case here, so true reaches the parser as "true" and gives the
        // default.
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        return value == null ? defaultValue : getLong(String.valueOf(value), defaultValue);
    }

    public static long getLong(String value, long defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            try {
                // Same fallback as getInteger: "1.5" gives 1, and text that neither parse reads
                // gives the default.
                return (long) Double.parseDouble(value.trim());
            } catch (NumberFormatException e2) {
                return defaultValue;
            }
        }
    }
}
