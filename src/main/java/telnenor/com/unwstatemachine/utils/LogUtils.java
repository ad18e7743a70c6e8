/*
 * Writes debug messages at error level under one shared tag, with the caller's tag in brackets.
 */
package telnenor.com.unwstatemachine.utils;

import android.util.Log;

public class LogUtils {

    public static void d(String TAG, String log) {
        Log.e("devlog", "[" + TAG + "] " + log);
    }
}
