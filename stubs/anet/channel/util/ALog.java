/* Stand-in for the network library's log (outside SDK): writes to the android log when printing is on; the
   upload to the remote log is not kept (logging upload). */
package anet.channel.util;

import android.util.Log;

/**
 * Builds each line as an optional [seq] prefix, then msg, then key=value pairs from kvs, with an
 * odd last item added alone; d and i print only while printing is on.
 */
public class ALog {
    private static final String TAG = "awcn";
    private static volatile boolean sPrintLog = true;
    private static volatile boolean sUseTlog = true;

    public enum Level {
        V, D, I, W, E, L
    }

    public static void setPrintLog(boolean printLog) {
        sPrintLog = printLog;
    }

    public static void setUseTlog(boolean useTlog) {
        sUseTlog = useTlog;
    }

    public static boolean isPrintLog(Level level) {
        return sPrintLog;
    }

    public static void d(String msg, String seq, Object... kvs) {
        if (sPrintLog) {
            Log.d(TAG, format(msg, seq, kvs));
        }
    }

    public static void i(String msg, String seq, Object... kvs) {
        if (sPrintLog) {
            Log.i(TAG, format(msg, seq, kvs));
        }
    }

    public static void w(String msg, String seq, Object... kvs) {
        Log.w(TAG, format(msg, seq, kvs));
    }

    public static void e(String msg, String seq, Object... kvs) {
        Log.e(TAG, format(msg, seq, kvs));
    }

    private static String format(String msg, String seq, Object... kvs) {
        StringBuilder builder = new StringBuilder();
        if (seq != null) {
            builder.append('[').append(seq).append("] ");
        }
        builder.append(msg);
        if (kvs != null) {
            for (int i = 0; i + 1 < kvs.length; i += 2) {
                builder.append(' ').append(kvs[i]).append('=').append(kvs[i + 1]);
            }
            if (kvs.length % 2 == 1) {
                builder.append(' ').append(kvs[kvs.length - 1]);
            }
        }
        return builder.toString();
    }
}
