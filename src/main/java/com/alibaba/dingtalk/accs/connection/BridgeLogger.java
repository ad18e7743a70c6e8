/*
 * Formats log messages and sends them to Android's Log, or to the supplied Logger once setLogger
 * gives a non-null one. A static minimum level gates each method: d logs only at level 1 or lower,
 * i at 2 or lower, w at 3 or lower and e at 4 or lower. With the default Log.VERBOSE (2), debug
 * output is therefore dropped while info and above pass.
 */
package com.alibaba.dingtalk.accs.connection;

import android.util.Log;

import com.alibaba.dingtalk.accs.Logger;

public class BridgeLogger {
    private static int sLevel = Log.VERBOSE;

    private static Logger sLogger = null;

    public static void d(String tag, String format, Object... args) {
        if (sLevel > 1) {
            return;
        }
        String msg = null;

        // With no arguments the format is used verbatim, so a message holding a stray % never goes
        // through String.format.
        if (args == null || args.length == 0) {
            msg = format;
        } else {
            msg = String.format(format, args);
        }
        if (sLogger == null) {
            Log.d(tag, msg);
        } else {
            sLogger.d(tag, msg);

        }
    }

    public static void i(String tag, String format, Object... args) {
        if (sLevel > 2) {
            return;
        }
        String msg = null;

        if (args == null || args.length == 0) {
            msg = format;
        } else {
            msg = String.format(format, args);
        }
        if (sLogger == null) {
            Log.i(tag, msg);
        } else {
            sLogger.i(tag, msg);

        }
    }

    public static void w(String tag, String format, Object... args) {
        if (sLevel > 3) {
            return;
        }
        String msg = null;

        if (args == null || args.length == 0) {
            msg = format;
        } else {
            msg = String.format(format, args);
        }
        if (sLogger == null) {
            Log.w(tag, msg);
        } else {
            sLogger.w(tag, msg);

        }
    }

    public static void e(String tag, String format, Object... args) {
        if (sLevel > 4) {
            return;
        }

        String msg = null;

        if (args == null || args.length == 0) {
            msg = format;
        } else {
            msg = String.format(format, args);
        }
        if (sLogger == null) {
            Log.e(tag, msg);
        } else {
            sLogger.e(tag, msg);

        }
    }

    public static void setLogger(Logger logger){
        sLogger = logger;
    }

    /**
     * Any int is accepted; a value above 4 silences all four methods.
     */
    public static void setLevel(int level) {
        sLevel = level;
    }

}
