package com.taobao.android.detail.core.performance;

/**
 * Log tags of the detail preload: every preload class logs under the common prefix followed by its own tag.
 */
public class PreloadLogTag {
    public static final String PREFIX = "DetailPreload";

    public static String append(String tag) {
        return PREFIX + "_" + tag;
    }
}
