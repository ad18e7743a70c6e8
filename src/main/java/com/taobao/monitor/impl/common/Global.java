package com.taobao.monitor.impl.common;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

/**
 * Process-wide state of the APM: the application context and app key it was started with, and the
 * handler of its own worker thread.
 */
public class Global {

    private static final Global INSTANCE = new Global();

    private final Handler handler;
    private volatile Context context;
    private volatile String appKey;

    private Global() {
        HandlerThread thread = new HandlerThread("APM-Monitor");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static Global instance() {
        return INSTANCE;
    }

    public Handler handler() {
        return handler;
    }

    public Context context() {
        return context;
    }

    public Global setContext(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
        return this;
    }

    public String appKey() {
        return appKey;
    }

    public Global setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }
}
