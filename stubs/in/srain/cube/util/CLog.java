/* Stand-in for the cube-sdk log helper CLog (outside library, a later version than the served cube-sdk 1.0.44): printf-style logging to android.util.Log, filtered by a level. */
package in.srain.cube.util;

import android.util.Log;

public class CLog {

    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;
    public static final int LEVEL_FATAL = 5;

    private static int sLevel = LEVEL_VERBOSE;

    public static void setLogLevel(int level) {
        sLevel = level;
    }

    public static void v(String tag, String msg, Object... args) {
        if (sLevel <= LEVEL_VERBOSE) {
            Log.v(tag, format(msg, args));
        }
    }

    /** The served cube-sdk classes call the two-argument forms of d and e. */
    public static void d(String tag, String msg) {
        d(tag, msg, (Object[]) null);
    }

    public static void d(String tag, String msg, Object... args) {
        if (sLevel <= LEVEL_DEBUG) {
            Log.d(tag, format(msg, args));
        }
    }

    public static void i(String tag, String msg, Object... args) {
        if (sLevel <= LEVEL_INFO) {
            Log.i(tag, format(msg, args));
        }
    }

    public static void w(String tag, String msg, Object... args) {
        if (sLevel <= LEVEL_WARNING) {
            Log.w(tag, format(msg, args));
        }
    }

    public static void e(String tag, String msg) {
        e(tag, msg, (Object[]) null);
    }

    public static void e(String tag, String msg, Object... args) {
        if (sLevel <= LEVEL_ERROR) {
            Log.e(tag, format(msg, args));
        }
    }

    private static String format(String msg, Object... args) {
        if (msg == null) {
            return "";
        }
        if (args == null || args.length == 0) {
            return msg;
        }
        try {
            return String.format(msg, args);
        } catch (RuntimeException e) {
            return msg;
        }
    }
}
