/* Stand-in for the content-risk SDK's log (outside SDK; logging): writes to the Android log. */
package com.alibaba.security.ccrc.common.log;

import android.util.Log;

public class Logging {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void e(String tag, String message, Throwable thrown) {
        Log.e(tag, message, thrown);
    }
}
