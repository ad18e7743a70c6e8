/* Stand-in for the rendering engine's log (outside SDK, rendering engine): writes to
 * android.util.Log and keeps the latest lines for the log view. */
package com.taobao.android.muise_sdk.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MUSLog {

    private static final String TAG = "MUSLog";
    private static final int MAX_LINES = 200;
    private static final LinkedList<String> sLines = new LinkedList<String>();

    public static void i(String tag, String msg) {
        Log.i(TAG, tag + " " + msg);
        keep("I " + tag + " " + msg);
    }

    public static void w(String tag, String msg) {
        Log.w(TAG, tag + " " + msg);
        keep("W " + tag + " " + msg);
    }

    public static void e(String tag, String msg) {
        Log.e(TAG, tag + " " + msg);
        keep("E " + tag + " " + msg);
    }

    /** The latest lines, oldest first. */
    public static synchronized List<String> getLines() {
        return new ArrayList<String>(sLines);
    }

    private static synchronized void keep(String line) {
        sLines.add(line);
        if (sLines.size() > MAX_LINES) {
            sLines.removeFirst();
        }
    }
}
