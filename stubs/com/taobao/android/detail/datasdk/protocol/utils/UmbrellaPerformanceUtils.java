/* Stand-in for the detail data SDK's performance trace (outside SDK; monitoring): writes to the Android log. */
package com.taobao.android.detail.datasdk.protocol.utils;

import android.util.Log;

public class UmbrellaPerformanceUtils {

    public static void postAppendTraceData(String key, String value) {
        Log.d("UmbrellaPerformance", key + "=" + value);
    }
}
