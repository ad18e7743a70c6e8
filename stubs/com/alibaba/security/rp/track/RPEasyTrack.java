/* Stand-in for the verification SDK's tracking (outside SDK): nothing is sent; the events are
 * written to android.util.Log. */
package com.alibaba.security.rp.track;

import android.util.Log;

import java.util.Map;

public class RPEasyTrack {

    private static final String TAG = "RPEasyTrack";

    public static void sdkTrace(String type, String module, String message, String code, String subCode, String extra) {
        Log.i(TAG, type + " " + module + " " + message + " code=" + code);
    }

    public static void livenessTrace(Map<String, Object> data) {
        Log.i(TAG, "liveness " + data);
    }
}
