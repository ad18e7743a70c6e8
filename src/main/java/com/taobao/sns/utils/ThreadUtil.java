/*
 * Posts work to the Android main thread and tells whether the caller is already on it, using one
 * Handler bound to the main Looper that is created on first use. When the static $ipChange field
 * is set, each method passes its call to ipc$dispatch and skips its own body.
 */
package com.taobao.sns.utils;

import android.os.Handler;
import android.os.Looper;

import com.android.alibaba.ip.runtime.IpChange;

public class ThreadUtil {
    public static transient volatile IpChange $ipChange;
    private static Handler uiHandler;

    public static void runInMain(Runnable runnable) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("runInMain.(Ljava/lang/Runnable;)V", new Object[]{runnable});
            return;
        }
        // The handler is built lazily on the first post and then reused for every later runnable.
        if (uiHandler == null) {
            uiHandler = new Handler(Looper.getMainLooper());
        }
        uiHandler.post(runnable);
    }

    public static boolean isMainThread() {
        IpChange change = $ipChange;
        boolean z = false;
        if (change != null && change instanceof IpChange) {
            return ((Boolean) change.ipc$dispatch("isMainThread.()Z", new Object[0])).booleanValue();
        }
        // The main Looper's thread is compared with the calling thread by identity; equal means
        // the caller is on the main thread.
        return Thread.currentThread() == Looper.getMainLooper().getThread() ? true : z;
    }
}
