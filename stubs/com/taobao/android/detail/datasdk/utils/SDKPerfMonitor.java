/* Stand-in for the detail data SDK's load timer (outside SDK; monitoring): logs how long a named stage took. */
package com.taobao.android.detail.datasdk.utils;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SDKPerfMonitor {
    private static final Map<String, Long> sBegins = new ConcurrentHashMap<>();

    public static void watchOnLoadTimeBegin(Context context, String key, String desc) {
        sBegins.put(key, SystemClock.uptimeMillis());
    }

    public static void watchOnLoadTimeEnd(Context context, String key) {
        Long begin = sBegins.remove(key);
        if (begin != null) {
            Log.d("SDKPerfMonitor", key + " took " + (SystemClock.uptimeMillis() - begin) + " ms");
        }
    }
}
