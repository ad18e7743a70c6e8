/*
 * Hooks the app's activity lifecycle: init registers a new TubeActivityLifecycle, built from the
 * application context, with the given Application unless a $ipChange dispatcher is set.
 */
package com.ali.edgecomputing;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.HashMap;

public final class DataCollector implements Serializable {
    public static final String TAG = "DataCollector";
    public transient static volatile IpChange $ipChange;

    public void init(Application application, HashMap<String, Object> param) {
        IpChange ipChange = $ipChange;
        // A non-null $ipChange takes over the whole call, and the registration below does not run.
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("init.(Landroid/app/Application;Ljava/util/HashMap;)V", new Object[]{this, application, param});
            return;
        }
        application.registerActivityLifecycleCallbacks(new TubeActivityLifecycle(application.getApplicationContext()));
    }
}
