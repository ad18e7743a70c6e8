/* Stand-in for the web container's log utility (outside SDK): writes to android.util.Log while the log switch is on. */
package android.taobao.windvane.util;

import android.util.Log;

/**
 * Passes each message to android.util.Log at the same level, but only after setLogSwitcher(true),
 * since the switch starts off.
 */
public class TaoLog {
    private static boolean sLogOn = false;

    public static void setLogSwitcher(boolean on) {
        sLogOn = on;
    }

    public static boolean getLogStatus() {
        return sLogOn;
    }

    public static void v(String tag, String msg) {
        if (sLogOn) {
            Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (sLogOn) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (sLogOn) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (sLogOn) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (sLogOn) {
            Log.e(tag, msg);
        }
    }
}
