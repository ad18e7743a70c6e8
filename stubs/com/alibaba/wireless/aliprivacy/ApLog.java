/* Stand-in for the privacy-permission SDK's logger (outside SDK): writes to android.util.Log. */
package com.alibaba.wireless.aliprivacy;

import android.util.Log;

public class ApLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
