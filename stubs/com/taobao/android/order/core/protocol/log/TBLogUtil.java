/* Stand-in for the order SDK's log helper (outside SDK, logging): writes the page's log lines to the device log,
 * tagged with the class and the step. */
package com.taobao.android.order.core.protocol.log;

import android.util.Log;

public class TBLogUtil {
    private static final String LOG_TAG = "OrderCore";

    public static void d(String tag, String step, String msg) {
        Log.d(LOG_TAG, tag + "|" + step + "|" + msg);
    }

    public static void d(String tag, String step, String key, String msg, Object extra) {
        Log.d(LOG_TAG, tag + "|" + step + "|" + key + "|" + msg + (extra == null ? "" : "|" + extra));
    }
}
