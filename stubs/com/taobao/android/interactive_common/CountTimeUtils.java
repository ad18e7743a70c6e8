/* Stand-in for the interactive kit's timing helper (outside SDK, logging): logs each tag with the
   milliseconds since the previous tag. */
package com.taobao.android.interactive_common;

import android.os.SystemClock;
import android.util.Log;

public class CountTimeUtils {
    private static final String TAG = "CountTimeUtils";

    private static long sLast;

    public static synchronized void tag(String name) {
        long now = SystemClock.elapsedRealtime();
        Log.d(TAG, name + " +" + (sLast == 0 ? 0 : now - sLast) + "ms");
        sLast = now;
    }
}
