/*
 * Tracks whether the app has any started activity and publishes that as the static isForeground
 * flag, while isInit records that an instance was built. Only the started and stopped callbacks
 * change state: they raise and lower a per-instance counter, and the flag flips on the 0→1 and 1→0
 * transitions. Every callback first checks the static $ipChange dispatcher and, when it is set,
 * forwards the signature string and arguments to it; the started and stopped callbacks then return
 * without counting.
 */
package com.ali.edgecomputing;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.android.alibaba.ip.runtime.IpChange;

public class TubeActivityLifecycle implements Application.ActivityLifecycleCallbacks {
    public transient static volatile IpChange $ipChange;
    /**
     * Set by the constructor and shared by all instances because it is static.
     */
    public static volatile boolean isInit = false;
    /**
     * Read by other threads without locking; volatile makes each write visible to them.
     */
    public static volatile boolean isForeground = false;

    /**
     * Started minus stopped activities seen by this instance; lifecycle callbacks arrive on the
     * main thread, so one thread updates it.
     */
    private int activityCount = 0;

    public TubeActivityLifecycle(Context appContext) {

        isInit = true;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onActivityCreated.(Landroid/app/Activity;Landroid/os/Bundle;)V", new Object[]{this, activity, savedInstanceState});
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onActivityStarted.(Landroid/app/Activity;)V", new Object[]{this, activity});
            return;
        }
        activityCount++;
        // Only the first start flips the flag: A starts (count 1, foreground), then B starts
        // before A stops (count 2, no change).
        if (1 == activityCount) {isForeground = true;}
    }

    @Override
    public void onActivityResumed(Activity activity) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onActivityResumed.(Landroid/app/Activity;)V", new Object[]{this, activity});
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onActivityPaused.(Landroid/app/Activity;)V", new Object[]{this, activity});
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onActivityStopped.(Landroid/app/Activity;)V", new Object[]{this, activity});
            return;
        }
        activityCount--;
        // Only the last stop clears it: with A and B started (2), stopping A leaves 1 and the flag
        // true; stopping B reaches 0 and sets it false.
        if (0 == activityCount) {isForeground = false;}
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onActivitySaveInstanceState.(Landroid/app/Activity;Landroid/os/Bundle;)V", new Object[]{this, activity, outState});
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onActivityDestroyed.(Landroid/app/Activity;)V", new Object[]{this, activity});
        }
    }
}
