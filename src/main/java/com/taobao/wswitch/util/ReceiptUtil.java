/*
 * Stores the appKey passed to init in a static field, replacing any earlier one, and logs it.
 */
package com.taobao.wswitch.util;

import android.content.Context;

import mtopsdk.common.util.TBSdkLog;

/**
 * 配置接收回执：回执上报属于埋点监控，这里只记下使用的appKey
 */
public class ReceiptUtil {

    private static String appKey;

    public static void init(Context context, String key) {
        appKey = key;
        TBSdkLog.d("wswitch.ReceiptUtil", "[init] appKey=" + appKey);
    }
}
