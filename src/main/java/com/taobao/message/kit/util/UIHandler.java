package com.taobao.message.kit.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the main thread.
 */
public class UIHandler {

    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static boolean post(Runnable runnable) {
        return sHandler.post(runnable);
    }

    public static boolean postDelayed(Runnable runnable, long delayMillis) {
        return sHandler.postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(Runnable runnable) {
        sHandler.removeCallbacks(runnable);
    }

    /**
     * Removes the posts and messages with this token; a null token removes all of them.
     */
    public static void removeCallbacksAndMessages(Object token) {
        sHandler.removeCallbacksAndMessages(token);
    }
}
