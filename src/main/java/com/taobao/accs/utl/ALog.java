package com.taobao.accs.utl;

import android.util.Log;

/**
 * Log of the push channel, written to android.util.Log. Lines also go to TLog when that is switched
 * on, which this build leaves to android.util.Log as well.
 */
public class ALog {

    private static volatile boolean sUseTlog = true;

    public static void setUseTlog(boolean useTlog) {
        sUseTlog = useTlog;
    }

    public static boolean isUseTlog() {
        return sUseTlog;
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /** msg followed by key/value pairs, "key=value" each. */
    public static void i(String tag, String msg, Object... kv) {
        StringBuilder builder = new StringBuilder(msg);
        for (int k = 0; k + 1 < kv.length; k += 2) {
            builder.append(' ').append(kv[k]).append('=').append(kv[k + 1]);
        }
        i(tag, builder.toString());
    }

    public static void e(String tag, String msg, Throwable throwable) {
        Log.e(tag, String.valueOf(msg), throwable);
    }
}
