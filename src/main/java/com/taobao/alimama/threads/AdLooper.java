package com.taobao.alimama.threads;

import android.os.Looper;

/**
 * The looper of the ad SDK's own thread (AdThreadExecutor); code that must run there compares it with
 * Looper.myLooper().
 */
public class AdLooper {

    public static Looper getLooper() {
        return AdThreadExecutor.looper();
    }
}
