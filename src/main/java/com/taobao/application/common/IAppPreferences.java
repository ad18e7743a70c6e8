package com.taobao.application.common;

/**
 * Values that the APM keeps about the running app, read by key with a default.
 */
public interface IAppPreferences {

    boolean getBoolean(String key, boolean defaultValue);

    int getInt(String key, int defaultValue);

    long getLong(String key, long defaultValue);

    float getFloat(String key, float defaultValue);

    String getString(String key, String defaultValue);
}
