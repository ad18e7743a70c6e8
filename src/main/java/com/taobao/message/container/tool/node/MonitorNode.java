/*
 * Logs the supplier's list on the given view's message queue. onResume posts the sampler at once,
 * and each run logs, then reposts itself after the interval until onPause. The resumed flag and
 * removeCallbacks together keep a single chain running.
 */
package com.taobao.message.container.tool.node;

import android.content.Context;
import android.view.View;

import com.taobao.message.container.common.event.EventProcessor;
import com.taobao.message.kit.util.MessageLog;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Debug monitor of a dynamic page: an event node in the page's chain that, while the page is
 * resumed, logs the page's components every interval.
 */
public class MonitorNode extends EventProcessor {

    private static final String TAG = "MonitorNode";

    private final View mView;
    private final long mInterval;
    private final Callable<List> mComponentsSupplier;
    private boolean mResumed;

    private final Runnable mSample = new Runnable() {
        @Override
        public void run() {
            // This stops a run that begins after a pause; without the check, the chain would
            // repost itself.
            if (!mResumed) {
                return;
            }
            try {
                List components = mComponentsSupplier.call();
                MessageLog.d(TAG, "components: " + (components == null ? 0 : components.size()) + " " + components);
            } catch (Exception e) {
                MessageLog.e(TAG, e.toString());
            }
            if (mView != null) {
                mView.postDelayed(this, mInterval);
            }
        }
    };

    public MonitorNode(Context context, View view, long interval, Callable<List> componentsSupplier) {
        this.mView = view;
        this.mInterval = interval;
        this.mComponentsSupplier = componentsSupplier;
    }

    public void onResume() {
        mResumed = true;
        if (mView != null) {
            // Removing first stops two resumes in a row from starting two chains.
            mView.removeCallbacks(mSample);
            mView.post(mSample);
        }
    }

    public void onPause() {
        mResumed = false;
        if (mView != null) {
            mView.removeCallbacks(mSample);
        }
    }
}
