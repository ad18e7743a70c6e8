/* Stand-in for the IM base library's preference helper (outside SDK): reads and writes values in
 * android.content.SharedPreferences, the default file or a named one. */
package com.alibaba.wxlib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * All typed getters and setters use the default file, never a named one; setters save with apply,
 * which writes to disk in the background.
 */
public class IMPrefsTools {

    public static SharedPreferences getDefaultPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static SharedPreferences getPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static boolean getBooleanPrefs(Context context, String key, boolean defValue) {
        return getDefaultPreferences(context).getBoolean(key, defValue);
    }

    public static void setBooleanPrefs(Context context, String key, boolean value) {
        getDefaultPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static long getLongPrefs(Context context, String key, long defValue) {
        return getDefaultPreferences(context).getLong(key, defValue);
    }

    public static void setLongPrefs(Context context, String key, long value) {
        getDefaultPreferences(context).edit().putLong(key, value).apply();
    }

    public static String getStringPrefs(Context context, String key) {
        return getDefaultPreferences(context).getString(key, null);
    }

    public static void setStringPrefs(Context context, String key, String value) {
        getDefaultPreferences(context).edit().putString(key, value).apply();
    }
}
