/* Stand-in for the UI kit's pull-to-refresh layout (outside SDK): AndroidX's SwipeRefreshLayout
 * gives the pull gesture and spinner; reaching the end of the inner RecyclerView asks for more. */
package com.taobao.uikit.extend.component.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class TBSwipeRefreshLayout extends SwipeRefreshLayout {

    public interface OnPullRefreshListener {
        void onRefresh();

        /**
         * This stub never calls onPullDistance or onPushDistance. Listeners get only onRefresh and
         * onLoadMore, with the matching state changes.
         */
        void onPullDistance(int distance);

        void onRefreshStateChanged(TBRefreshHeader.RefreshState oldState, TBRefreshHeader.RefreshState newState);
    }

    public interface OnPushLoadMoreListener {
        void onLoadMore();

        void onPushDistance(int distance);

        void onLoadMoreStateChanged(TBLoadMoreFooter.LoadMoreState oldState, TBLoadMoreFooter.LoadMoreState newState);
    }

    private TBRefreshHeader mHeader;
    private OnPullRefreshListener mPullRefreshListener;
    private OnPushLoadMoreListener mPushLoadMoreListener;
    private boolean mLoadMoreEnabled;
    private boolean mLoadingMore;
    private float mDragRate = 0.5f;
    private RecyclerView mWatched;

    private final RecyclerView.OnScrollListener mEndWatcher = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 && mLoadMoreEnabled && !mLoadingMore && !recyclerView.canScrollVertically(1)
                    && mPushLoadMoreListener != null) {
                setLoadMoreState(true);
                mPushLoadMoreListener.onLoadMore();
            }
        }
    };

    public TBSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public TBSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mPullRefreshListener != null) {
                    mPullRefreshListener.onRefreshStateChanged(TBRefreshHeader.RefreshState.RELEASE_TO_REFRESH,
                            TBRefreshHeader.RefreshState.REFRESHING);
                    mPullRefreshListener.onRefresh();
                }
            }
        });
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (mWatched == null && child instanceof RecyclerView) {
            mWatched = (RecyclerView) child;
            mWatched.addOnScrollListener(mEndWatcher);
        }
    }

    /**
     * This stub only stores the header: it is never added to the layout, and the pull still shows
     * SwipeRefreshLayout's own spinner. The kit's layout instead shows the given header while the
     * list is pulled.
     */
    public void setHeaderView(TBRefreshHeader header) {
        mHeader = header;
    }

    public TBRefreshHeader getRefresHeader() {
        return mHeader;
    }

    public void enablePullRefresh(boolean enable) {
        setEnabled(enable);
    }

    public void enableLoadMore(boolean enable) {
        mLoadMoreEnabled = enable;
    }

    public void setDragRate(float rate) {
        mDragRate = rate;
    }

    public float getDragRate() {
        return mDragRate;
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        mPullRefreshListener = listener;
    }

    public void setOnPushLoadMoreListener(OnPushLoadMoreListener listener) {
        mPushLoadMoreListener = listener;
    }

    /**
     * Starts or ends the "loading more" state; only one load runs at a time.
     */
    public void setLoadMore(boolean loading) {
        setLoadMoreState(loading);
    }

    private void setLoadMoreState(boolean loading) {
        if (mLoadingMore == loading) {
            return;
        }
        mLoadingMore = loading;
        if (mPushLoadMoreListener != null) {
            mPushLoadMoreListener.onLoadMoreStateChanged(
                    loading ? TBLoadMoreFooter.LoadMoreState.NONE : TBLoadMoreFooter.LoadMoreState.LOADING,
                    loading ? TBLoadMoreFooter.LoadMoreState.LOADING : TBLoadMoreFooter.LoadMoreState.NONE);
        }
    }
}
