/* Stand-in for the offer-wall SDK's logger (outside SDK): writes to android.util.Log from the level set on. */
package com.telnenor.aladdin.genie.log;

import android.util.Log;

public class Logger {
    private static final String TAG = "MBGenie";
    private static int sLevel = Log.ERROR;

    /** android.util.Log levels: 2 shows everything, 6 only errors. */
    public static void setLogLevel(int level) {
        sLevel = level;
    }

    public static void debug(String msg) {
        if (sLevel <= Log.DEBUG) {
            Log.d(TAG, msg);
        }
    }

    public static void warn(String msg) {
        if (sLevel <= Log.WARN) {
            Log.w(TAG, msg);
        }
    }
}
