/*
 * Reads the festival and skin switches from the remote config group festival_switch; each getter
 * turns the string into its type and falls back to its default when the value is missing,
 * unreadable, or the lookup throws.
 */
package com.taobao.android.festival;

import android.text.TextUtils;

import com.taobao.orange.OrangeConfig;

/**
 * Remote switches of the festival and skin module, each with its default.
 */
public class FestivalSwitch {
    public static final String GROUP = "festival_switch";

    /**
     * Any Throwable from the config lookup, not only exceptions, yields the default, so reading a
     * switch never fails.
     */
    private static String get(String key, String defaultValue) {
        try {
            return OrangeConfig.getInstance().getConfig(GROUP, key, defaultValue);
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    public static boolean isFestivalEnable() {
        // Only the exact string "false" turns festivals off; "False", "0" or any other value
        // leaves them on.
        return !"false".equals(get("festival_enable", "true"));
    }

    public static String getCunSkinCode() {
        return get("cun_skin_code", "");
    }

    public static String getCunSkinUrl() {
        return get("cun_skin_url", "");
    }

    public static String getCunSkinZipUrl() {
        return get("cun_skin_zip_url", "");
    }

    public static int getMaxCacheSize(int defaultValue) {
        try {
            return Integer.parseInt(get("max_cache_size", String.valueOf(defaultValue)));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Least time between two festival config refreshes, in millis; 0 or less refreshes every time.
     */
    public static long getRequestFestivalInterval() {
        try {
            return Long.parseLong(get("request_interval", "0"));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static String[] getSkinBlackList() {
        String value = get("skin_black_list", "");
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        // The value is split on bare commas with no trimming, so "a, b" gives "a" and " b".
        // Trailing empty parts are dropped by split.
        return value.split(",");
    }
}
