/*
 * Adapts a pull-to-refresh frame layout to the PHA container's pull-refresh interface. The
 * container drives it through setRefreshing, setAutoRefreshing and enablePullRefresh. It learns of
 * refreshes through the listener it sets, which the handler installed in the constructor calls
 * when a refresh begins. Disabling the view ends any refresh in progress.
 */
package com.cyrarex.pha;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.etao.R;
import com.taobao.pha.core.phacontainer.pullrefresh.IPullRefreshLayout;
import com.taobao.sns.views.base.ISPtrFrameLayout;

import in.srain.cube.ptr.PtrDefaultHandler;
import in.srain.cube.ptr.PtrFrameLayout;

public class EtaoPHAPullRefreshLayout extends ISPtrFrameLayout implements IPullRefreshLayout {
    public IPullRefreshLayout.IPullRefreshListener mListener;
    /**
     * Milliseconds an auto refresh stays active before it is completed; 5000 unless a positive
     * value is set.
     */
    private long mAutoRefreshDuration = 5000;

    public EtaoPHAPullRefreshLayout(Context context) {
        this(context, null);
    }

    public EtaoPHAPullRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EtaoPHAPullRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Text and indicator both use the t2 color resource.
        setRefreshTextColor(getResources().getColor(R.color.t2));
        setRefreshDrawableColor(getResources().getColor(R.color.t2));

        setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pulls and auto refreshes both reach the listener through here.
                if (mListener != null) {
                    mListener.onRefresh();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return super.checkCanDoRefresh(frame, content, header);
            }
        });
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabling completes a refresh in progress, so none keeps running while the view is
        // disabled.
        if (!enabled) {
            refreshComplete();
        }
    }

    @Override
    public void setListener(IPullRefreshLayout.IPullRefreshListener listener) {
        mListener = listener;
    }

    @Override
    public void setBackgroundColor(Integer color) {
        // A null color leaves the current background unchanged instead of unboxing null into the
        // int setter.
        if (null != color) {
            super.setBackgroundColor(color);
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            // Unlike setAutoRefreshing, this start has no timed end; it lasts until refreshing is
            // set false or the view is disabled.
            autoRefresh(true);
        } else {
            refreshComplete();
        }
    }

    @Override
    public void enablePullRefresh(boolean enable) {
        setPullToRefresh(enable);
    }

    @Override
    public void setAutoRefreshing(boolean refreshing) {
        if (isEnabled()) {
            autoRefresh(true);
            // Completion is posted to the main looper after mAutoRefreshDuration. With the
            // default, the refresh closes 5 seconds later whether or not the listener has
            // finished. A disabled view skips both the start and the completion.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshComplete();
                }
            }, mAutoRefreshDuration);
        }
    }

    @Override
    public void setAutoRefreshingDuration(long duration) {
        // Zero or negative durations are ignored and the previous value is kept.
        if (duration > 0) {
            mAutoRefreshDuration = duration;
        }
    }

    @Override
    public void setColorScheme(int colorRes1) {

    }

    @Override
    public ViewGroup getView() {
        return this;
    }
}
