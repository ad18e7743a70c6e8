/* Stand-in for the ultron time profiler (outside SDK): timing of named stages of a page build, written to the
 * debug log; no profile is uploaded. */
package com.taobao.android.ultron.common.utils;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class TimeProfileUtil {
    private static final String TAG = "TimeProfileUtil";
    private static final Map<String, Long> sStarts = new HashMap<>();

    public static synchronized void start(String name, String message) {
        sStarts.put(name, SystemClock.elapsedRealtime());
        Log.d(TAG, name + " start: " + message);
    }

    public static synchronized void stage(String name, String message) {
        Long start = sStarts.get(name);
        Log.d(TAG, name + " " + message + (start == null ? "" : " +" + (SystemClock.elapsedRealtime() - start) + "ms"));
    }

    public static synchronized void end(String name, String message) {
        stage(name, message);
        sStarts.remove(name);
    }

    /** The switch page's profiler switch: there is none to set here. */
    public static String processSwitch(Context context, Uri uri) {
        return null;
    }
}
