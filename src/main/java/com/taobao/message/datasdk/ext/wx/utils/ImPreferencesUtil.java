package com.taobao.message.datasdk.ext.wx.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values in named preference files of the IM channel.
 */
public class ImPreferencesUtil {

    public static String getString(String prefsName, String key, String defaultValue) {
        return getPreferences(prefsName).getString(key, defaultValue);
    }

    /**
     * @param async true writes in the background (apply), false writes at once (commit)
     */
    public static void putString(String prefsName, String key, String value, boolean async) {
        SharedPreferences.Editor editor = getPreferences(prefsName).edit().putString(key, value);
        if (async) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    private static SharedPreferences getPreferences(String prefsName) {
        return SysUtil.getApplication().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }
}
