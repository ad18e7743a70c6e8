/* Stand-in for the on-device compute SDK's analytics (outside SDK, analytics): counters are logged, not uploaded. */
package com.tmall.android.dai.internal.util;

import android.util.Log;

public class Analytics {

    public static void commitCounter(String monitorPoint, String arg, double value) {
        Log.d("DAIAnalytics", monitorPoint + " " + arg + " +" + value);
    }
}
