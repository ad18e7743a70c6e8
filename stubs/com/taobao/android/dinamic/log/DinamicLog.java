/* Stand-in for the old template engine's log (outside SDK): debug lines go to the Android log. */
package com.taobao.android.dinamic.log;

import android.util.Log;

public class DinamicLog {

    private static final String TAG = "Dinamic";

    public static void print(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
