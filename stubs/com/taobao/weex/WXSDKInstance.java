/*
 * Stand-in for the weex engine's page instance (outside SDK). There is no weex engine here: a render
 * reports onException to its listener on the main thread, with nothing rendered, and the lifecycle
 * calls only keep the instance's state.
 */
package com.taobao.weex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ScrollView;

import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.ui.view.WXScrollView;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class WXSDKInstance {
    /** The error code a render reports: the engine is not available. */
    private static final String ERR_ENGINE_UNAVAILABLE = "-1";

    private static final AtomicInteger sNextId = new AtomicInteger(1);
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private final Context mContext;
    private final String mInstanceId;
    private IWXRenderListener mRenderListener;
    private WXScrollView.WXScrollViewListener mScrollViewListener;
    private ComponentObserver mComponentObserver;
    private boolean mDestroyed;

    public WXSDKInstance(Context context) {
        mContext = context;
        mInstanceId = String.valueOf(sNextId.getAndIncrement());
    }

    public Context getContext() {
        return mContext;
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        mRenderListener = listener;
    }

    public void registerScrollViewListener(WXScrollView.WXScrollViewListener listener) {
        mScrollViewListener = listener;
    }

    private java.util.List<com.taobao.weex.common.OnWXScrollListener> mWXScrollListeners;

    /** The listeners told of the page's list scrolling; null until one registers. Callers may remove from it. */
    public java.util.List<com.taobao.weex.common.OnWXScrollListener> getWXScrollListeners() {
        return mWXScrollListeners;
    }

    public void registerOnWXScrollListener(com.taobao.weex.common.OnWXScrollListener listener) {
        if (mWXScrollListeners == null) {
            mWXScrollListeners = new java.util.ArrayList<>();
        }
        mWXScrollListeners.add(listener);
    }

    public void setComponentObserver(ComponentObserver observer) {
        mComponentObserver = observer;
    }

    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData,
                       WXRenderStrategy flag) {
        renderFailed("no weex engine to render " + pageName);
    }

    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData,
                            WXRenderStrategy flag) {
        renderFailed("no weex engine to render " + url);
    }

    public void refreshInstance(Map<String, Object> data) {
    }

    private void renderFailed(final String msg) {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mDestroyed && mRenderListener != null) {
                    mRenderListener.onException(WXSDKInstance.this, ERR_ENGINE_UNAVAILABLE, msg);
                }
            }
        });
    }

    /** The rendered root view; nothing is rendered. */
    public View getRootView() {
        return null;
    }

    /** The page's scroll view; nothing is rendered. */
    public ScrollView getScrollView() {
        return null;
    }

    /** Sends a global event to the page script; there is none. */
    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void onActivityCreate() {
    }

    public void onActivityStart() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
        destroy();
    }

    public void onViewAppear() {
    }

    public void onViewDisappear() {
    }

    public boolean isDestroy() {
        return mDestroyed;
    }

    public void destroy() {
        mDestroyed = true;
        mRenderListener = null;
        mScrollViewListener = null;
        mComponentObserver = null;
    }
}
