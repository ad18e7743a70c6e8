package com.alibaba.android.alicart.core.utils;

import android.content.Context;

/**
 * The shops near the buyer as the location service last stored them (text the cart request passes on), read from
 * the app's preferences; empty until the location service has stored any.
 */
public class LBSSharedPreferenceUtils {
    private static final String PREFERENCES = "lbs_cache";
    private static final String KEY_SHOP_ID_INFO = "shopIdInfoStr";

    public static String getLBSCacheValue(Context context) {
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(KEY_SHOP_ID_INFO, null);
    }
}
