/* Stand-in for the detail SDK's APM tracker (outside SDK; monitoring): attributes go to the Android log. */
package com.taobao.android.detail.sdk.utils;

import android.util.Log;

public class ApmTracker {

    public static void apmMtopStartTrace() {
    }

    public static void apmAttrTrace(String key, String value) {
        Log.d("ApmTracker", key + "=" + value);
    }

    public static void apmMtopEndTrace() {
    }
}
