package com.taobao.pha.core;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

/**
 * The container's entry: setup keeps the application, the adapter with its handlers and the
 * config provider, and starts the JS thread that handler() posts to. The SDK itself is the
 * event target that pages listen on; instance() is null until setup has run.
 */
public class PHASDK extends EventTarget {
    private static volatile PHASDK sInstance;

    private final Application mApplication;
    private final PHAAdapter mAdapter;
    private final IConfigProvider mConfigProvider;
    private final Handler mHandler;

    private PHASDK(Application application, PHAAdapter adapter, IConfigProvider configProvider) {
        mApplication = application;
        mAdapter = adapter;
        mConfigProvider = configProvider;
        HandlerThread thread = new HandlerThread("PHA-JS");
        thread.start();
        mHandler = new Handler(thread.getLooper());
    }

    /**
     * Sets the SDK up once; a second call is ignored.
     */
    public static synchronized void setup(Application application, PHAAdapter adapter, IConfigProvider configProvider) {
        if (sInstance != null) {
            return;
        }
        sInstance = new PHASDK(application, adapter, configProvider);
    }

    public static boolean isInitialized() {
        return sInstance != null;
    }

    public static EventTarget instance() {
        return sInstance;
    }

    public static Context context() {
        return sInstance != null ? sInstance.mApplication : null;
    }

    public static PHAAdapter adapter() {
        return sInstance != null ? sInstance.mAdapter : null;
    }

    public static IConfigProvider configProvider() {
        return sInstance != null ? sInstance.mConfigProvider : null;
    }

    /**
     * The handler of the JS thread.
     */
    public static Handler handler() {
        return sInstance != null ? sInstance.mHandler : null;
    }
}
