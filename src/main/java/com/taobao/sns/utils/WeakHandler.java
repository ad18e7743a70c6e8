package com.taobao.sns.utils;

import android.os.Handler;
import android.os.Looper;

/** A handler of the main thread for delayed work of a screen. */
public class WeakHandler extends Handler {

    public WeakHandler() {
        super(Looper.getMainLooper());
    }
}
