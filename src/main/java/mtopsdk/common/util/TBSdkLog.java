/*
 * Wraps android.util.Log behind one global level. Each level method checks isLogEnable first, and
 * the seqNo overloads only prefix the message before calling the plain form.
 */
package mtopsdk.common.util;

import android.util.Log;

/**
 * Log of the mtop layer, written to logcat. A message is printed when its level is at least the
 * level set with setLogEnable (debug by default).
 */
public class TBSdkLog {

    /**
     * Log levels, lowest first.
     */
    public enum LogEnable {
        /**
         * Order matters: isLogEnable compares ordinals, so a new level must go in at its rank.
         */
        VerboseEnable,
        DebugEnable,
        InfoEnable,
        WarnEnable,
        ErrorEnable,
        NoneEnable
    }

    /**
     * volatile so a level set on one thread is seen by loggers on others; never null, since
     * setLogEnable ignores null.
     */
    private static volatile LogEnable logEnable = LogEnable.DebugEnable;

    public static void setLogEnable(LogEnable enable) {
        if (enable != null) {
            logEnable = enable;
        }
    }

    public static boolean isPrintLog() {
        // Only tells whether logging is off entirely; it ignores the message level.
        return logEnable != LogEnable.NoneEnable;
    }

    public static boolean isLogEnable(LogEnable enable) {
        // E.g. with level WarnEnable (ordinal 3), DebugEnable (1) fails and ErrorEnable (4)
        // passes; with NoneEnable set, no message level passes, because NoneEnable itself is
        // excluded.
        return enable != null && enable != LogEnable.NoneEnable && enable.ordinal() >= logEnable.ordinal();
    }

    public static void d(String tag, String msg) {
        if (isLogEnable(LogEnable.DebugEnable)) {
            // String.valueOf turns a null message into "null".
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String seqNo, String msg) {
        d(tag, withSeqNo(seqNo, msg));
    }

    public static void i(String tag, String msg) {
        if (isLogEnable(LogEnable.InfoEnable)) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String seqNo, String msg) {
        i(tag, withSeqNo(seqNo, msg));
    }

    public static void w(String tag, String msg) {
        if (isLogEnable(LogEnable.WarnEnable)) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String seqNo, String msg) {
        w(tag, withSeqNo(seqNo, msg));
    }

    public static void w(String tag, String msg, Throwable t) {
        if (isLogEnable(LogEnable.WarnEnable)) {
            Log.w(tag, String.valueOf(msg), t);
        }
    }

    public static void w(String tag, String seqNo, String msg, Throwable t) {
        w(tag, withSeqNo(seqNo, msg), t);
    }

    public static void e(String tag, String msg) {
        if (isLogEnable(LogEnable.ErrorEnable)) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String seqNo, String msg) {
        e(tag, withSeqNo(seqNo, msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        if (isLogEnable(LogEnable.ErrorEnable)) {
            Log.e(tag, String.valueOf(msg), t);
        }
    }

    public static void e(String tag, String seqNo, String msg, Throwable t) {
        e(tag, withSeqNo(seqNo, msg), t);
    }

    // e.g. ("12", "start") gives "[seq:12]start"
    private static String withSeqNo(String seqNo, String msg) {
        // A null seqNo leaves the message unchanged.
        return seqNo == null ? msg : "[seq:" + seqNo + "]" + msg;
    }
}
