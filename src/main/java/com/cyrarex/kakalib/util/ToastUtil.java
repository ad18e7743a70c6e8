/*
 * Shows short or long toasts from either a plain string or a string resource ID.
 */
package com.cyrarex.kakalib.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 扫码库的提示
 */
public class ToastUtil {

    /**
     * Toast.makeText needs a thread with a Looper, usually the main thread, so callers on other
     * threads must post first.
     */
    public static void toastShortMsg(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void toastShortMsg(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void toastLongMsg(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static void toastLongMsg(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }
}
