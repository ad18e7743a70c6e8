/* Stand-in for the detail SDK's trace log (outside SDK; logging upload): writes to the Android log, uploads nothing. */
package com.taobao.android.detail.core.utils;

import android.content.Context;
import android.util.Log;

import com.taobao.android.detail.datasdk.model.datamodel.track.TLogInfo;

public class DetailTLog {

    public static String logMsg(TLogInfo info) {
        return String.valueOf(info);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }

    public static void uploadLog(Context context) {
    }
}
