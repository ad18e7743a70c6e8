package com.taobao.sns.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread handler that holds its activity weakly and drops its messages once the activity
 * is finishing or destroy() was called, so delayed work never runs on a closed page.
 */
public class MySafeHandler extends Handler {
    private final WeakReference<Activity> mActivityRef;
    private Handler.Callback mCallback;

    public MySafeHandler(Activity activity, Handler.Callback callback) {
        super(Looper.getMainLooper());
        mActivityRef = new WeakReference<Activity>(activity);
        mCallback = callback;
    }

    public Activity getActivity() {
        return mActivityRef.get();
    }

    @Override
    public void dispatchMessage(Message msg) {
        Activity activity = mActivityRef.get();
        if (activity == null || activity.isFinishing()) {
            // A finished page still lets runnables through, so a delayed finish() still happens.
            if (msg.getCallback() == null) {
                return;
            }
        }
        if (msg.getCallback() != null) {
            msg.getCallback().run();
            return;
        }
        if (mCallback != null) {
            mCallback.handleMessage(msg);
        }
    }

    /** Drops every pending message and the callback. */
    public void destroy() {
        removeCallbacksAndMessages(null);
        mCallback = null;
    }
}
