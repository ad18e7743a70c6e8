/*
 * Static wrappers that pass the tag and message to android.util.Log at the matching level. The
 * varargs d builds its message with String.format before logging.
 */
package in.srain.cube.ptr.util;

import android.util.Log;

/**
 * 下拉刷新的日志，只在 DEBUG 打开时由调用方使用。
 */
public class PtrCLog {

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String tag, String msg, Object... args) {
        Log.d(tag, String.format(msg, args));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
