/* Stand-in for the memory watcher's logger (outside SDK): writes to android.util.Log. */
package com.ali.watchmem.logger;

import android.util.Log;

public class WatchmemLogger {

    private static final String TAG = "Watchmem";

    public static void d(String where, String message) {
        Log.d(TAG, where + ": " + message);
    }

    public static void e(String where, String message) {
        Log.e(TAG, where + ": " + message);
    }
}
