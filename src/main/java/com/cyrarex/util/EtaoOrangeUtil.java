package com.cyrarex.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IOrange;

/**
 * Reads remote config values (namespace, key) through the registered IOrange service, falling back
 * to the caller's default when the service is missing, the value is empty, or it cannot be read.
 */
public class EtaoOrangeUtil {

    public static String getValue(String namespace, String key, String defaultValue) {
        try {
            IOrange orange = UNWManager.getInstance().getService(IOrange.class);
            if (orange != null) {
                String value = orange.getConfig(namespace, key, defaultValue);
                if (!TextUtils.isEmpty(value)) {
                    return value;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * "true" (any case) is true, any other set value false; unset gives defaultValue.
     */
    public static boolean isTrue(String namespace, String key, boolean defaultValue) {
        String value = getValue(namespace, key, null);
        return TextUtils.isEmpty(value) ? defaultValue : Boolean.parseBoolean(value.trim());
    }

    /**
     * The value read as a JSON array; defaultValue when unset or not an array.
     */
    public static JSONArray getArray(String namespace, String key, JSONArray defaultValue) {
        String value = getValue(namespace, key, null);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            JSONArray array = JSON.parseArray(value);
            return array != null ? array : defaultValue;
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    /**
     * Whether item is one of the entries of the array read as getArray does.
     */
    public static boolean isInArray(String namespace, String key, String item, JSONArray defaultValue) {
        JSONArray array = getArray(namespace, key, defaultValue);
        if (array == null || item == null) {
            return false;
        }
        for (int i = 0; i < array.size(); i++) {
            if (TextUtils.equals(item, array.getString(i))) {
                return true;
            }
        }
        return false;
    }
}
