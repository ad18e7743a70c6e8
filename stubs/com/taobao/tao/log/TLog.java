/* Stand-in for the log SDK's TLog (outside SDK): no log file is kept or uploaded; each line goes to android.util.Log. */
package com.taobao.tao.log;

import android.util.Log;

/**
 * Each method hands its line to the android.util.Log call of the same level; the module forms log
 * under the tag module + "." + tag, the varargs forms join the parts with single spaces (a null
 * array gives an empty line), and a null message becomes "null".
 */
public class TLog {

    private static String join(String[] parts) {
        if (parts == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(part);
        }
        return sb.toString();
    }

    private static String tag(String module, String tag) {
        return module + "." + tag;
    }

    public static void logv(String tag, String content) {
        Log.v(tag, String.valueOf(content));
    }

    public static void logv(String module, String tag, String content) {
        Log.v(tag(module, tag), String.valueOf(content));
    }

    public static void logv(String tag, String... args) {
        Log.v(tag, join(args));
    }

    public static void logd(String tag, String content) {
        Log.d(tag, String.valueOf(content));
    }

    public static void logd(String module, String tag, String content) {
        Log.d(tag(module, tag), String.valueOf(content));
    }

    public static void logd(String tag, String... args) {
        Log.d(tag, join(args));
    }

    public static void logi(String tag, String content) {
        Log.i(tag, String.valueOf(content));
    }

    public static void logi(String module, String tag, String content) {
        Log.i(tag(module, tag), String.valueOf(content));
    }

    public static void logi(String tag, String... args) {
        Log.i(tag, join(args));
    }

    public static void logw(String tag, String content) {
        Log.w(tag, String.valueOf(content));
    }

    public static void logw(String module, String tag, String content) {
        Log.w(tag(module, tag), String.valueOf(content));
    }

    public static void logw(String tag, String... args) {
        Log.w(tag, join(args));
    }

    public static void logw(String tag, String msg, Throwable tr) {
        Log.w(tag, String.valueOf(msg), tr);
    }

    public static void loge(String tag, String content) {
        Log.e(tag, String.valueOf(content));
    }

    public static void loge(String module, String tag, String content) {
        Log.e(tag(module, tag), String.valueOf(content));
    }

    public static void loge(String tag, String... args) {
        Log.e(tag, join(args));
    }

    public static void loge(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
