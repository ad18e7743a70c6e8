/*
 * Runnable that calls exit on an App when run, holding the app only through a weak reference.
 */
package com.alibaba.triver.app;

import com.alibaba.ariver.app.api.App;

import java.lang.ref.WeakReference;

public class AutoExitRunnable implements Runnable {

    private WeakReference<App> mAppRef;
    public AutoExitRunnable(App app) {
        if (app != null) {
            mAppRef = new WeakReference<>(app);
        }
    }

    @Override
    public void run() {
        // Does nothing if it was built with a null app or the app has already been collected.
        if (mAppRef != null && mAppRef.get() != null) {
            mAppRef.get().exit();
        }
    }
}
