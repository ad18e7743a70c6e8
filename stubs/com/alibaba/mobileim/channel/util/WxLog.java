/* Stand-in for the IM SDK's log (outside SDK): writes to android.util.Log. Log files are not
 * uploaded: uploadIMLog answers with an error. */
package com.alibaba.mobileim.channel.util;

import android.util.Log;

import com.alibaba.wxlib.util.IWxCallback;

import org.json.JSONArray;
import org.json.JSONObject;

public class WxLog {

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, String.valueOf(msg), tr);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    /**
     * Logs a JSON text indented; text that is no JSON is logged as it is.
     */
    public static void json(String tag, String json) {
        String text = json;
        try {
            String trimmed = json == null ? "" : json.trim();
            if (trimmed.startsWith("{")) {
                text = new JSONObject(trimmed).toString(2);
            } else if (trimmed.startsWith("[")) {
                text = new JSONArray(trimmed).toString(2);
            }
        } catch (Exception e) {
            text = json;
        }
        Log.d(tag, String.valueOf(text));
    }

    public static void uploadIMLog(String userNick, String fileName, IWxCallback callback) {
        if (callback != null) {
            callback.onError(-1, "log upload is not available");
        }
    }
}
