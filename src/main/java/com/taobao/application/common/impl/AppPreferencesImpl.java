package com.taobao.application.common.impl;

import com.taobao.application.common.IAppPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory preferences of the APM, shared by the whole process.
 */
public class AppPreferencesImpl implements IAppPreferences {

    private static final AppPreferencesImpl INSTANCE = new AppPreferencesImpl();

    private final Map<String, Object> values = new HashMap<>();

    private AppPreferencesImpl() {
    }

    public static AppPreferencesImpl instance() {
        return INSTANCE;
    }

    public synchronized void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public synchronized void putInt(String key, int value) {
        values.put(key, value);
    }

    public synchronized void putLong(String key, long value) {
        values.put(key, value);
    }

    public synchronized void putFloat(String key, float value) {
        values.put(key, value);
    }

    public synchronized void putString(String key, String value) {
        values.put(key, value);
    }

    @Override
    public synchronized boolean getBoolean(String key, boolean defaultValue) {
        Object value = values.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    @Override
    public synchronized int getInt(String key, int defaultValue) {
        Object value = values.get(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    @Override
    public synchronized long getLong(String key, long defaultValue) {
        Object value = values.get(key);
        return value instanceof Long ? (Long) value : defaultValue;
    }

    @Override
    public synchronized float getFloat(String key, float defaultValue) {
        Object value = values.get(key);
        return value instanceof Float ? (Float) value : defaultValue;
    }

    @Override
    public synchronized String getString(String key, String defaultValue) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : defaultValue;
    }
}
