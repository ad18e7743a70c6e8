/* Stand-in for the trade SDK's failure-monitoring helper (outside SDK): monitoring, so a failed jump is only
   logged. */
package com.alibaba.android.ultron.trade.utils;

import android.util.Log;

import java.util.Map;

public class UmbrellaUtils {
    private static final String TAG = "UmbrellaUtils";

    public static void commitOpenUrlFail(String errorCode, String errorMsg, Map<String, String> args) {
        Log.w(TAG, "openUrl fail " + errorCode + " " + errorMsg + " " + args);
    }
}
