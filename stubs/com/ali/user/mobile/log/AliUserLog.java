/* Stand-in for the sign-in SDK's log (outside SDK): writes each line to android.util.Log. */
package com.ali.user.mobile.log;

import android.util.Log;

public class AliUserLog {

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable throwable) {
        Log.e(tag, String.valueOf(msg), throwable);
    }
}
