/* Stand-in for the app-scanner SDK's logger (outside SDK): writes to android.util.Log. */
package com.taobao.infsword.tools;

import android.util.Log;

public class Logger {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }
}
