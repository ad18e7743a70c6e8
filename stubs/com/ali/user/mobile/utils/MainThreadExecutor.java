/* Stand-in for the sign-in SDK's main-thread executor (outside SDK, sign-in): posts to the main looper. */
package com.ali.user.mobile.utils;

import android.os.Handler;
import android.os.Looper;

public class MainThreadExecutor {

    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void execute(Runnable runnable) {
        sHandler.post(runnable);
    }
}
