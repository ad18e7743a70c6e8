package com.taobao.android.behavir.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.android.behavix.BehaviX;

/**
 * Small settings of the behaviour engine, kept in shared preferences.
 */
public class BRSpUtils {
    private static final BRSpUtils sInstance = new BRSpUtils();

    public static BRSpUtils getInstance() {
        return sInstance;
    }

    private SharedPreferences sp() {
        return BehaviX.getApplication().getSharedPreferences("behavir_sp", Context.MODE_PRIVATE);
    }

    public long getLong(String key, long defaultValue) {
        return sp().getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public String getString(String key) {
        return sp().getString(key, null);
    }

    public void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }
}
