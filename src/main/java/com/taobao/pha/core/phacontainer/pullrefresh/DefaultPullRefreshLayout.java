/*
 * Adapts SwipeRefreshLayout to the pull refresh interface: both the refresh gesture and the
 * scroll-up check are routed to the listener given by setListener. With auto refreshing on, each
 * refresh also ends by itself after a delay.
 */
package com.taobao.pha.core.phacontainer.pullrefresh;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * The pull refresh layout used when the app gives none: the AndroidX SwipeRefreshLayout.
 */
public class DefaultPullRefreshLayout extends SwipeRefreshLayout implements IPullRefreshLayout {

    private IPullRefreshListener mListener;
    private boolean mAutoRefreshing;
    /**
     * In milliseconds; 1000 unless set.
     */
    private long mAutoRefreshingDuration = 1000;

    public DefaultPullRefreshLayout(Context context) {
        super(context);
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mListener != null) {
                    mListener.onRefresh();
                }
                // With auto refreshing, a refresh that starts at time t has its spinner hidden at
                // t plus the duration (1000 ms later by default), whether or not the listener has
                // already ended it.
                if (mAutoRefreshing) {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setRefreshing(false);
                        }
                    }, mAutoRefreshingDuration);
                }
            }
        });
        setOnChildScrollUpCallback(new OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(@NonNull SwipeRefreshLayout parent, @Nullable View child) {
                // While a listener is set, it decides; without one, the child can scroll up when
                // canScrollVertically(-1) is true, meaning it is not at its top, and the pull is
                // then left to the child.
                if (mListener != null && child != null) {
                    return mListener.canChildScrollUp(parent, child);
                }
                return child != null && child.canScrollVertically(-1);
            }
        });
    }

    @Override
    public void setColorScheme(int colorScheme) {
        // Any value other than COLOR_SCHEME_DARK gets the light scheme.
        if (colorScheme == COLOR_SCHEME_DARK) {
            setProgressBackgroundColorSchemeColor(Color.parseColor("#333333"));
            setColorSchemeColors(Color.WHITE);
        } else {
            setProgressBackgroundColorSchemeColor(Color.WHITE);
            setColorSchemeColors(Color.parseColor("#FF5000"));
        }
    }

    @Override
    public void setBackgroundColor(Integer color) {
        // A null color leaves the current background unchanged.
        if (color != null) {
            super.setBackgroundColor(color);
        }
    }

    /** When on, a refresh ends by itself after the auto refreshing duration. */
    @Override
    public void setAutoRefreshing(boolean autoRefresh) {
        mAutoRefreshing = autoRefresh;
    }

    @Override
    public void setAutoRefreshingDuration(long duration) {
        mAutoRefreshingDuration = duration;
    }

    @Override
    public void enablePullRefresh(boolean enable) {
        // A disabled layout does not react to pulls.
        setEnabled(enable);
    }

    @Override
    public void setListener(IPullRefreshListener listener) {
        mListener = listener;
    }

    @Override
    public ViewGroup getView() {
        // The layout is its own view, so the page view is added directly into it.
        return this;
    }
}
