package telnenor.com.unwbase.tools;

import android.util.Log;

/**
 * Logcat logging that prints only while logable is on (the app turns it on for test builds).
 */
public class UNWLog {
    private static final String DEFAULT_TAG = "UNWLog";

    public static boolean logable = false;

    public static void error(String msg) {
        error(DEFAULT_TAG, msg);
    }

    public static void error(String tag, String msg) {
        if (logable) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void message(String tag, String msg) {
        if (logable) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
