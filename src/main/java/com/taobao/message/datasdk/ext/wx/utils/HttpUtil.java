package com.taobao.message.datasdk.ext.wx.utils;

import android.text.TextUtils;

/**
 * Url helpers of the wx module.
 */
public class HttpUtil {

    /**
     * A scheme-relative url ("//host/...") gets "http:" in front; other urls stay as they are.
     */
    public static String checkHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return url.startsWith("//") ? "http:" + url : url;
    }

    /**
     * Whether the url points at a gif: its path ends with ".gif", or it says so in its query
     * (suffix=gif, type=gif).
     */
    public static boolean isGifUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.toLowerCase();
        int query = lower.indexOf('?');
        String path = query >= 0 ? lower.substring(0, query) : lower;
        if (path.endsWith(".gif")) {
            return true;
        }
        return query >= 0 && (lower.contains("suffix=gif") || lower.contains("type=gif"));
    }
}
