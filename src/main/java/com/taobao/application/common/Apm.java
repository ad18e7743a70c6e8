package com.taobao.application.common;

import android.app.Activity;
import android.app.Application;

/**
 * What the APM offers to the app: activity lifecycle and APM event listeners, the activity on top
 * and the preferences the monitors store.
 */
public interface Apm {

    void addActivityLifecycle(OnActivityLifecycleCallbacks callbacks, boolean isUIThread);

    void addApmEventListener(OnApmEventListener listener);

    Activity getTopActivity();

    IAppPreferences getAppPreferences();

    /**
     * Activity lifecycle callbacks, delivered on the UI thread or on the APM's own thread.
     */
    interface OnActivityLifecycleCallbacks extends Application.ActivityLifecycleCallbacks {
    }

    /**
     * Gets the APM events (see IApmEventListener for their codes).
     */
    interface OnApmEventListener extends IApmEventListener {
    }
}
