/* Stand-in for the image library's log (outside SDK): formats with String.format and writes through
   the library's common logger FLog, so the same minimum level holds. */
package com.taobao.phenix.common;

import android.util.Log;

import com.taobao.tcommon.log.FLog;

public class UnitedLog {

    public static void i(String tag, String format, Object... args) {
        if (FLog.isLoggable(Log.INFO)) {
            Log.i(tag, String.format(format, args));
        }
    }

    public static void d(String tag, String format, Object... args) {
        if (FLog.isLoggable(Log.DEBUG)) {
            Log.d(tag, String.format(format, args));
        }
    }

    public static void w(String tag, String format, Object... args) {
        if (FLog.isLoggable(Log.WARN)) {
            Log.w(tag, String.format(format, args));
        }
    }

    public static void e(String tag, String format, Object... args) {
        if (FLog.isLoggable(Log.ERROR)) {
            Log.e(tag, String.format(format, args));
        }
    }

    /** The p forms name the image path the message is about, after the message. */
    public static void dp(String tag, String path, String format, Object... args) {
        d(tag, withPath(path, format), args);
    }

    public static void wp(String tag, String path, String format, Object... args) {
        w(tag, withPath(path, format), args);
    }

    public static void ep(String tag, String path, String format, Object... args) {
        e(tag, withPath(path, format), args);
    }

    private static String withPath(String path, String format) {
        return format + ", path=" + String.valueOf(path).replace("%", "%%");
    }
}
