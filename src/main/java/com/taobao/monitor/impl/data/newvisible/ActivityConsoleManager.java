/*
 * Registers itself for activity lifecycle callbacks on construction, attaches a console TextView
 * to each created activity whose decor view is a FrameLayout, and forwards showInfo text to the
 * most recent console on the main thread. Older consoles stay on screen but get no more text;
 * before any such activity is created, showInfo does nothing.
 */
package com.taobao.monitor.impl.data.newvisible;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.application.common.Apm;
import com.taobao.application.common.ApmManager;

public class ActivityConsoleManager implements Apm.OnActivityLifecycleCallbacks, IConsole {

    private final Handler handler;
    public ActivityConsole console = null;

        public ActivityConsoleManager() {
        handler = new Handler(Looper.getMainLooper());
        ApmManager.addActivityLifecycle(this, true);
    }

    @Override
    public void showInfo(final String value) {
        if (console != null) {
            // Posting to the main-looper handler lets showInfo be called from any thread, since
            // views may only be changed on the UI thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    console.showInfo(value);
                }
            });
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        View root = activity.getWindow().getDecorView();
        // Decor views that are not a FrameLayout get no console, and console keeps its previous
        // value.
        if (root instanceof FrameLayout) {
            console = new ActivityConsole(activity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Vertically centred; with no horizontal gravity it sits at the frame's left edge.
            params.gravity = Gravity.CENTER_VERTICAL;
            ((FrameLayout) root).addView(console.textView(), params);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }
}
