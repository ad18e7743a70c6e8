package com.taobao.android.interactive.shortvideo.base.temp.rxandroid;

import io.reactivex.Scheduler;

/**
 * The short-video page's scheduler for work on the main thread, handed on to RxAndroid.
 */
public final class AndroidSchedulers {

    private AndroidSchedulers() {
    }

    public static Scheduler mainThread() {
        return io.reactivex.android.schedulers.AndroidSchedulers.mainThread();
    }
}
