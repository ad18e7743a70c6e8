/*
 * Stores and reads strings, booleans, ints and longs in the app's private SharedPreferences files.
 * Every call looks up the file by name again. Writes use apply(), so a new value is visible to
 * reads at once while the disk write happens in the background.
 */
package com.taobao.message.kit.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes of the message kit's preferences. The two-argument forms use the kit's own
 * preference file; the three-argument forms name the file first.
 */
public class SharedPreferencesUtil {

    /**
     * Renaming this moves every two-argument read and write to a new, empty file.
     */
    private static final String DEFAULT_SP_NAME = "message_kit_sp";

    private static SharedPreferences getSharedPreferences(String spName) {
        // no file named (the open API's localStorage read without "fileName") is the kit's own file
        return Env.getApplication().getSharedPreferences(TextUtils.isEmpty(spName) ? DEFAULT_SP_NAME : spName, Context.MODE_PRIVATE);
    }

    /**
     * The two-argument forms pass DEFAULT_SP_NAME on to the three-argument forms, so both sets
     * reach the same file and the same keys.
     */
    public static void addStringSharedPreference(String key, String value) {
        addStringSharedPreference(DEFAULT_SP_NAME, key, value);
    }

    public static void addStringSharedPreference(String spName, String key, String value) {
        // Each edit writes a single key. Writing a key that already holds another type replaces
        // it, while reading a key back with a getter of a different type, such as int versus long,
        // throws ClassCastException.
        getSharedPreferences(spName).edit().putString(key, value).apply();
    }

    public static String getStringSharedPreference(String key) {
        // With no default given, a missing key reads as null.
        return getStringSharedPreference(DEFAULT_SP_NAME, key, null);
    }

    public static String getStringSharedPreference(String spName, String key) {
        return getStringSharedPreference(spName, key, null);
    }

    public static String getStringSharedPreference(String spName, String key, String defaultValue) {
        return getSharedPreferences(spName).getString(key, defaultValue);
    }

    public static void addBooleanSharedPreference(String key, boolean value) {
        addBooleanSharedPreference(DEFAULT_SP_NAME, key, value);
    }

    public static void addBooleanSharedPreference(String spName, String key, boolean value) {
        getSharedPreferences(spName).edit().putBoolean(key, value).apply();
    }

    public static boolean getBooleanSharedPreference(String key, boolean defaultValue) {
        return getBooleanSharedPreference(DEFAULT_SP_NAME, key, defaultValue);
    }

    public static boolean getBooleanSharedPreference(String spName, String key, boolean defaultValue) {
        return getSharedPreferences(spName).getBoolean(key, defaultValue);
    }

    public static void addIntSharedPreference(String key, int value) {
        addIntSharedPreference(DEFAULT_SP_NAME, key, value);
    }

    public static void addIntSharedPreference(String spName, String key, int value) {
        getSharedPreferences(spName).edit().putInt(key, value).apply();
    }

    public static int getIntSharedPreference(String key, int defaultValue) {
        return getIntSharedPreference(DEFAULT_SP_NAME, key, defaultValue);
    }

    public static int getIntSharedPreference(String spName, String key, int defaultValue) {
        return getSharedPreferences(spName).getInt(key, defaultValue);
    }

    public static void addLongSharedPreference(String key, long value) {
        addLongSharedPreference(DEFAULT_SP_NAME, key, value);
    }

    public static void addLongSharedPreference(String spName, String key, long value) {
        getSharedPreferences(spName).edit().putLong(key, value).apply();
    }

    public static long getLongSharedPreference(String key) {
        // A missing key reads as 0 here, while the other long getters take their default from the
        // caller.
        return getLongSharedPreference(DEFAULT_SP_NAME, key, 0L);
    }

    public static long getLongSharedPreference(String key, long defaultValue) {
        return getLongSharedPreference(DEFAULT_SP_NAME, key, defaultValue);
    }

    public static long getLongSharedPreference(String spName, String key, long defaultValue) {
        return getSharedPreferences(spName).getLong(key, defaultValue);
    }
}
