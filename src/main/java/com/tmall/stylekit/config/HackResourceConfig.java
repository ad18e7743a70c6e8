package com.tmall.stylekit.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 皮肤配置
 * Keeps the path of the chosen skin package in the app's preferences. "skin_default" (or no saved
 * path) means the app runs on its own resources.
 */
public class HackResourceConfig {

    public static final String DEFAULT_SKIN_PATH = "skin_default";

    private static final String PREF_NAME = "stylekit_skin_config";
    private static final String KEY_SKIN_PATH = "skin_path";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getCustomSkinPath(Context context) {
        return getPreferences(context).getString(KEY_SKIN_PATH, DEFAULT_SKIN_PATH);
    }

    public static void saveSkinPath(Context context, String path) {
        getPreferences(context).edit().putString(KEY_SKIN_PATH, path).apply();
    }

    public static boolean isDefaultSkin(Context context) {
        String path = getCustomSkinPath(context);
        return TextUtils.isEmpty(path) || DEFAULT_SKIN_PATH.equals(path);
    }
}
