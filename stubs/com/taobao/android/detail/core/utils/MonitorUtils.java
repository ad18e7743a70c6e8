/* Stand-in for the detail SDK's monitor (outside SDK; monitoring): writes to the Android log, uploads nothing. */
package com.taobao.android.detail.core.utils;

import android.util.Log;

public class MonitorUtils {

    public static void mtopExecutedTrackWithApmGodEye(String stage, String detail) {
        Log.d("MonitorUtils", "mtop " + stage + " " + detail);
    }
}
