package com.taobao.sns.util;

import android.content.Context;

/**
 * The helpers of com.taobao.sns.utils.CommonUtils that this package's callers use.
 */
public class CommonUtils {

    public static int getSafeIntValue(String value) {
        return com.taobao.sns.utils.CommonUtils.getSafeIntValue(value);
    }

    public static String getSimpleDoubleStr(String value) {
        return com.taobao.sns.utils.CommonUtils.getSimpleDoubleStr(value);
    }

    public static String imageUrl(String url) {
        return com.taobao.sns.utils.CommonUtils.imageUrl(url);
    }

    public static boolean isNetworkAvailable(Context context) {
        return com.taobao.sns.utils.CommonUtils.isNetworkAvailable(context);
    }

    public static String readAssertStr(Context context, String path) {
        return com.taobao.sns.utils.CommonUtils.readAssertStr(context, path);
    }

    public static String safeEncode(String value, String defaultValue) {
        return com.taobao.sns.utils.CommonUtils.safeEncode(value, defaultValue);
    }

    public static String safeDecode(String value, String defaultValue) {
        return com.taobao.sns.utils.CommonUtils.safeDecode(value, defaultValue);
    }
}
