/* Stand-in for the share kit's log (outside SDK, logging): writes to the Android log. */
package com.taobao.share.log;

import android.util.Log;

public class TBShareLog {

    public static void logd(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void loge(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
