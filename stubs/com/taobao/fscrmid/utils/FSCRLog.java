/* Stand-in for the full-screen video module's log (outside SDK; logging): writes to the Android log. */
package com.taobao.fscrmid.utils;

import android.util.Log;

public class FSCRLog {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, Object... parts) {
        StringBuilder text = new StringBuilder();
        Throwable thrown = null;
        for (Object part : parts) {
            if (part instanceof Throwable) {
                thrown = (Throwable) part;
            } else {
                text.append(text.length() == 0 ? "" : " ").append(part);
            }
        }
        Log.e(tag, text.toString(), thrown);
    }
}
