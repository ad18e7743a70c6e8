/* Stand-in for the on-device compute runtime's monitoring (outside SDK, monitoring): the events are only
   written to the log. */
package com.taobao.mrt.utils;

import com.taobao.mrt.task.MRTRuntimeException;

public class MRTRuntimeMonitor {
    private static final String TAG = "MRTRuntimeMonitor";

    public static void commitWalleConfigUpdate() {
        LogUtil.d(TAG, "walle config updated");
    }

    public static void commitStartARRequest() {
        LogUtil.d(TAG, "ar config request started");
    }

    public static void commitFinishARRequest(MRTRuntimeException e, String result) {
        LogUtil.d(TAG, "ar config request finished, error=" + e + ", has result=" + (result != null));
    }
}
