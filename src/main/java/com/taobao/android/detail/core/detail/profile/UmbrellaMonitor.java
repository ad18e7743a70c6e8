package com.taobao.android.detail.core.detail.profile;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * The detail page's error monitor: exceptions and error records of the page go to the Android log.
 */
public class UmbrellaMonitor {
    private static final String TAG = "UmbrellaMonitor";

    public static void commonException(Context context, Throwable e) {
        Log.w(TAG, "detail exception", e);
    }

    public static void logError(Context context, String bizName, String code, String msg, Map<String, Object> extra) {
        Log.w(TAG, bizName + " " + code + ": " + msg + " " + extra);
    }
}
