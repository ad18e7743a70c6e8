package com.taobao.application.common;

import android.app.Activity;

/**
 * Static entry of the APM: every call goes to the delegate that ApmHelper.inject sets, injected on
 * first use when nothing set one before.
 */
public class ApmManager {

    private static Apm apmDelegate;

    public static void setApmDelegate(Apm apm) {
        apmDelegate = apm;
    }

    private static Apm delegate() {
        if (apmDelegate == null) {
            ApmHelper.inject();
        }
        return apmDelegate;
    }

    public static void addActivityLifecycle(Apm.OnActivityLifecycleCallbacks callbacks, boolean isUIThread) {
        delegate().addActivityLifecycle(callbacks, isUIThread);
    }

    public static void addApmEventListener(Apm.OnApmEventListener listener) {
        delegate().addApmEventListener(listener);
    }

    public static Activity getTopActivity() {
        return delegate().getTopActivity();
    }

    public static IAppPreferences getAppPreferences() {
        return delegate().getAppPreferences();
    }
}
