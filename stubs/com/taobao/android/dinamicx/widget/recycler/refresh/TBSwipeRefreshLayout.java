/* Stand-in for the template engine's pull-to-refresh layout (outside SDK): holds the list, the header and the
   tips, and tells its listeners when a refresh is started; no pull gesture is drawn. */
package com.taobao.android.dinamicx.widget.recycler.refresh;

import android.content.Context;
import android.widget.FrameLayout;

public class TBSwipeRefreshLayout extends FrameLayout {

    private boolean pullRefreshEnabled;
    private boolean loadMoreEnabled;
    private boolean refreshing;
    private String[] refreshTips;
    private String[] loadMoreTips;
    private TBAbsRefreshHeader headerView;
    private OnChildScrollUpCallback childScrollUpCallback;
    private OnPullRefreshListener pullRefreshListener;
    private OnPushLoadMoreListener pushLoadMoreListener;

    public TBSwipeRefreshLayout(Context context) {
        super(context);
    }

    public void enablePullRefresh(boolean enable) {
        this.pullRefreshEnabled = enable;
    }

    public void enableLoadMore(boolean enable) {
        this.loadMoreEnabled = enable;
    }

    public void setHeaderView(TBAbsRefreshHeader headerView) {
        if (this.headerView != null) {
            removeView(this.headerView);
        }
        this.headerView = headerView;
    }

    public void setRefreshTips(String[] refreshTips) {
        this.refreshTips = refreshTips;
    }

    public void setLoadMoreTips(String[] loadMoreTips) {
        this.loadMoreTips = loadMoreTips;
    }

    public void setOnChildScrollUpCallback(OnChildScrollUpCallback callback) {
        this.childScrollUpCallback = callback;
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        this.pullRefreshListener = listener;
    }

    public void setOnPushLoadMoreListener(OnPushLoadMoreListener listener) {
        this.pushLoadMoreListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    /** Starts a refresh as a pull would: the pull listener hears onRefresh when pull refresh is enabled. */
    public void setAutoRefreshing(boolean autoRefreshing) {
        if (!autoRefreshing || !pullRefreshEnabled || refreshing) {
            return;
        }
        refreshing = true;
        if (pullRefreshListener != null) {
            pullRefreshListener.onRefresh();
        }
    }

    /** Asks for the next page as a push at the bottom would. */
    public void startLoadMore() {
        if (loadMoreEnabled && pushLoadMoreListener != null) {
            pushLoadMoreListener.onLoadMore();
        }
    }

    public interface OnChildScrollUpCallback {
        boolean canChildScrollUp(TBSwipeRefreshLayout parent);
    }

    public interface OnPullRefreshListener {
        void onRefresh();
    }

    public interface OnPushLoadMoreListener {
        void onLoadMore();
    }
}
