/* Stand-in for the app-center SDK's log (outside SDK): writes to android.util.Log under the caller's tag. */
package com.taobao.appcenter.sdk.log;

import android.util.Log;

public class TaoAppLog {

    public static void Logv(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void Logd(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void Logi(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void Loge(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void printStackTrace(Throwable throwable) {
        Log.w("TaoAppLog", throwable);
    }
}
