/* Stand-in for the share-password SDK's store (outside SDK): keeps the last password the app copied in the app's shared preferences. */
package com.taobao.taopassword.utils;

import android.content.Context;

public class TBShareUtils {
    private static final String PREFS = "tb_share_utils";
    private static final String KEY = "tb_taopassword_key";

    public static void put(Context context, String password) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, password).apply();
    }

    public static String get(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null);
    }
}
