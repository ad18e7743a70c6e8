/*
 * Drives the trace debug console views: showTraceDebugPanel posts the creation of a panel in a
 * connecting state, and each later toggleTraceDebugPanelStatus posts either a connected or a
 * connect-failed update. All view work runs in runnables posted to the main thread, while the
 * volatile flags mIsValid, mIsPanelShow and mConnStatus decide from any thread whether a call does
 * anything. Toggling has no effect until the show runnable has actually run and set mIsPanelShow.
 * The failed state also adds a state view whose exit button exits the app.
 */
package com.alibaba.ariver.tracedebug.core;

import android.view.View;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tracedebug.view.TraceDebugInfoPanelView;
import com.alibaba.ariver.tracedebug.view.TraceDebugStateView;
import com.taobao.etao.R;

/**
 * 开启trace debug之后的控制台，主要用于切换连接状态以及相关view的展现
 */
public class TraceDebugViewManager {

    private static final String TAG = "AriverTraceDebug:" + TraceDebugViewManager.class.getSimpleName();

    public AppContext mAppContext;

    public App mApp;

    /**
     * True only when the app had a context at construction; both public methods return early
     * otherwise.
     */
    private volatile boolean mIsValid;

    public volatile TraceDebugMode mTraceDebugMode;

    public volatile boolean mIsPanelShow;

    /**
     * False means the next toggle shows connected and true means it shows failed, so the states
     * alternate starting with connected.
     */
    private volatile boolean mConnStatus;

    public TraceDebugInfoPanelView mPanelView;

    public TraceDebugStateView mStateView;

    public View.OnClickListener mExitAction = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mApp != null) {
                mApp.exit();
            }
        }
    };


    /**
     * The app must be non-null, since its context is read here without a check.
     */
    public TraceDebugViewManager(App app, TraceDebugMode debugMode) {
        this.mApp = app;
        this.mAppContext = app.getAppContext();
        this.mIsValid = mAppContext != null;
        this.mTraceDebugMode = debugMode;
    }

    /**
     * Setting mIsPanelShow here, after the panel exists, is what allows toggling to start.
     */
    private Runnable mShowPanelAction = new Runnable() {
        @Override
        public void run() {
            mPanelView = new TraceDebugInfoPanelView(mAppContext.getContext());
            mPanelView.setStateConnecting(R.string.ai1);
            mIsPanelShow = true;
        }
    };

    private Runnable mConnectedPanelAction = new Runnable() {

        @Override
        public void run() {
            mPanelView.setStateConnected(getPanelTextResourceIdBy(mTraceDebugMode));
        }

        // Modes other than the three listed map to 0.
        private int getPanelTextResourceIdBy(TraceDebugMode traceDebugMode) {
            switch (traceDebugMode) {
                case TRACE_DEBUG:
                    return R.string.ai0;
                case NET_DEBUG:
                    return R.string.ai7;
                case EXPERIENCE_DEBUG:
                    return R.string.ai4;
            }
            return 0;
        }
    };

    /**
     * Each run creates a new state view, with exit wired to mExitAction, besides updating the
     * panel text.
     */
    private Runnable mDisconnectedPanelAction = new Runnable() {

        @Override
        public void run() {
            mPanelView.setStateConnectFailed(getPanelTextResourceIdBy(mTraceDebugMode));
            mStateView = new TraceDebugStateView(mAppContext.getContext());
            mStateView.setStateText(getStateTextResourceIdBy(mTraceDebugMode));
            mStateView.setVisibility(View.VISIBLE);
            mStateView.setExitListener(mExitAction);
        }

        private int getStateTextResourceIdBy(TraceDebugMode traceDebugMode) {
            switch (traceDebugMode) {
                case TRACE_DEBUG:
                    return R.string.ahz;
                case NET_DEBUG:
                    return R.string.ai6;
                case EXPERIENCE_DEBUG:
                    return R.string.ai3;
            }
            return 0;
        }

        private int getPanelTextResourceIdBy(TraceDebugMode traceDebugMode) {
            switch (traceDebugMode) {
                case TRACE_DEBUG:
                    return R.string.ai2;
                case NET_DEBUG:
                    return R.string.ai8;
                case EXPERIENCE_DEBUG:
                    return R.string.ai5;
            }
            return 0;
        }
    };

    public void showTraceDebugPanel() {
        if (!mIsValid) {
            return;
        }
        if (!mIsPanelShow) {
            ExecutorUtils.runOnMain(mShowPanelAction);
        }
    }

    public void toggleTraceDebugPanelStatus() {
        if (!mIsValid || !mIsPanelShow) {
            return;
        }
        if (mAppContext == null) {
            return;
        }
        RVLogger.d(TAG, "toggleTraceDebugPanelStatus...");
        // Example: first toggle after show sees false and posts connected; second sees true and
        // posts failed; third posts connected again.
        if (!mConnStatus) {
            ExecutorUtils.runOnMain(mConnectedPanelAction);
        } else {
            ExecutorUtils.runOnMain(mDisconnectedPanelAction);
        }
        // Flipped on the calling thread right after posting, so the next call chooses by the new
        // value even if the posted update has not run yet.
        mConnStatus = !mConnStatus;
    }

}
