package com.alibaba.analytics.utils;

import java.lang.reflect.Method;

/**
 * Reads system properties (android.os.SystemProperties, hidden from apps) by reflection.
 */
public class SystemProperties {

    /**
     * The property's value, or "" when it is unset or cannot be read.
     */
    public static String get(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }
}
