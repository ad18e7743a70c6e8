package com.taobao.etao.orderlist.util;

import android.util.Log;

/**
 * Log lines of the order pages, tagged with the class and the step.
 */
public class TBLogUtil {

    public static void trace(String tag, String step, String msg) {
        Log.i("OrderList", tag + "|" + step + "|" + msg);
    }

    public static void d(String tag, String step, String msg) {
        Log.d("OrderList", tag + "|" + step + "|" + msg);
    }

    public static void d(String tag, String step, String key, String msg, Object extra) {
        Log.d("OrderList", tag + "|" + step + "|" + key + "|" + msg + (extra == null ? "" : "|" + extra));
    }
}
