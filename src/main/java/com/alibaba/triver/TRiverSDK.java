package com.alibaba.triver;

import android.app.Application;

import com.alibaba.ariver.integration.RVInitializer;
import com.alibaba.triver.impl.TriverEnvProxy;

/**
 * Entry of the mini-app framework: init hands the application to the framework's environment, once.
 * With isPreLaunch the framework may be started ahead of the first mini app; the mini-app runtime
 * itself starts when a mini app opens. init also starts the container (RVInitializer), which registers the
 * project's manifest.
 */
public class TRiverSDK {
    private static volatile boolean sInited;
    private static volatile boolean sPreLaunch;

    public static synchronized void init(Application application, boolean isPreLaunch) {
        sPreLaunch = isPreLaunch;
        if (sInited || application == null) {
            return;
        }
        TriverEnvProxy.init(application);
        RVInitializer.init(application);
        sInited = true;
    }

    public static boolean isInited() {
        return sInited;
    }

    public static boolean isPreLaunch() {
        return sPreLaunch;
    }
}
