/* Stand-in for the task scheduler's performance tracker (outside SDK; monitoring): logs how long each key took,
 * uploads nothing. */
package com.taobao.android.tschedule.utils;

import android.os.SystemClock;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TSchedulePerformance {
    private static final String TAG = "TSchedulePerformance";
    private static final Map<String, Long> sStarts = new ConcurrentHashMap<>();

    public static void trackStart(String key) {
        sStarts.put(String.valueOf(key), SystemClock.uptimeMillis());
    }

    public static void trackEnd(String key) {
        Long start = sStarts.remove(String.valueOf(key));
        if (start != null) {
            Log.d(TAG, key + " took " + (SystemClock.uptimeMillis() - start) + " ms");
        }
    }
}
