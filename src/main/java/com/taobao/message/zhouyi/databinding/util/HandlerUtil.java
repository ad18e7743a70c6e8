package com.taobao.message.zhouyi.databinding.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs view updates of the binding on the main thread.
 */
public class HandlerUtil {

    private static final HandlerUtil INSTANCE = new HandlerUtil();

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static HandlerUtil getInstance() {
        return INSTANCE;
    }

    public boolean post(Runnable runnable) {
        return handler.post(runnable);
    }
}
