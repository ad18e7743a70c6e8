/* Stand-in for the config center's logger (outside SDK): a message with optional key/value pairs, written to
 * android.util.Log. */
package com.taobao.orange.util;

import android.util.Log;

public class OLog {

    public enum Level {
        V, D, I, W, E
    }

    public static boolean isPrintLog(Level level) {
        return Log.isLoggable("orange", toPriority(level));
    }

    public static void d(String tag, String msg, Object... kv) {
        Log.d(tag, format(msg, kv));
    }

    public static void i(String tag, String msg, Object... kv) {
        Log.i(tag, format(msg, kv));
    }

    public static void w(String tag, String msg, Object... kv) {
        Log.w(tag, format(msg, kv));
    }

    public static void e(String tag, String msg, Object... kv) {
        Log.e(tag, format(msg, kv));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    private static int toPriority(Level level) {
        switch (level) {
            case V: return Log.VERBOSE;
            case D: return Log.DEBUG;
            case I: return Log.INFO;
            case W: return Log.WARN;
            default: return Log.ERROR;
        }
    }

    private static String format(String msg, Object... kv) {
        if (kv == null || kv.length == 0) {
            return msg;
        }
        StringBuilder sb = new StringBuilder(msg == null ? "" : msg);
        for (int i = 0; i < kv.length; i += 2) {
            sb.append(' ').append(kv[i]).append('=').append(i + 1 < kv.length ? kv[i + 1] : "");
        }
        return sb.toString();
    }
}
