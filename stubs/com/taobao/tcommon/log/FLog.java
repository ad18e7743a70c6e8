/* Stand-in for the image library's common logger (outside SDK): logs through android.util.Log at or
   above a minimum level (android.util.Log's numbers: 2 verbose ... 6 error). */
package com.taobao.tcommon.log;

import android.util.Log;

public class FLog {
    private static int sMinLevel = Log.DEBUG;

    public static void setMinLevel(int level) {
        sMinLevel = level;
    }

    public static boolean isLoggable(int level) {
        return level >= sMinLevel;
    }

    public static void d(String tag, String format, Object... args) {
        if (isLoggable(Log.DEBUG)) {
            Log.d(tag, String.format(format, args));
        }
    }

    public static void w(String tag, String format, Object... args) {
        if (isLoggable(Log.WARN)) {
            Log.w(tag, String.format(format, args));
        }
    }
}
