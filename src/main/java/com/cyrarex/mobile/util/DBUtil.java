/*
 * Reads and writes int settings in one private SharedPreferences file through the application-wide
 * TaoApplication.context, which must be set before either call.
 */
package com.cyrarex.mobile.util;

import android.content.Context;

import com.taobao.tao.TaoApplication;

/**
 * 简单的键值设置（字号等），存在 SharedPreferences
 */
public class DBUtil {

    private static final String PREF_NAME = "etao_settings";

    public static int getInt(String key, int defaultValue) {
        // Returns defaultValue when the key has never been written.
        return TaoApplication.context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    public static void setInt(String key, int value) {
        // commit() writes synchronously on the calling thread, and its boolean result is ignored.
        TaoApplication.context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }
}
