/* Stand-in for the ultron engine's utilities (outside SDK): runs a task on the main thread (at once when called
 * there). */
package com.alibaba.android.ultron.engine.utils;

import android.os.Handler;
import android.os.Looper;

public class UltronUtils {
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void runOnUIThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sMainHandler.post(runnable);
        }
    }
}
