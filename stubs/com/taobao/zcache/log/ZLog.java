/* Stand-in for the resource-cache SDK's logger (outside SDK): writes to android.util.Log. */
package com.taobao.zcache.log;

import android.util.Log;

public class ZLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
