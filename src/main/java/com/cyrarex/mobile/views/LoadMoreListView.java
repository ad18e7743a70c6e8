/*
 * Extends ListView with a status footer row and scroll-driven paging. tryLoadMore calls the
 * handler once and sets mLoading, and only loadFinish clears it and decides from the page info
 * whether paging continues.
 */
package com.cyrarex.mobile.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import in.srain.cube.views.list.ListPageInfo;

/**
 * A list that asks for the next page when it is scrolled to its end: a footer row shows the state
 * (normal, loading, no more). The load-more handler is called once per page, until loadFinish
 * reports the page; a page info without more data stops further requests.
 */
public class LoadMoreListView extends ListView implements ILoadMore {
    private final TextView mFooterView;
    private LoadMoreHandler mLoadMoreHandler;
    private AbsListView.OnScrollListener mOnScrollListener;
    /**
     * Set from the request until loadFinish, so scroll events at the end do not fire the handler
     * again.
     */
    private boolean mLoading;
    /**
     * Initially true, so that reaching the end once requests the first extra page.
     */
    private boolean mHasMore = true;
    private CharSequence mNormalText = "上拉加载更多";
    private CharSequence mLoadingText = "加载中...";
    private CharSequence mNoMoreText = "没有更多了";

    public LoadMoreListView(Context context) {
        this(context, null);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFooterView = new TextView(context);
        mFooterView.setGravity(Gravity.CENTER);
        // 12dp of vertical padding in pixels, for example 36px at density 3.0.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        mFooterView.setPadding(0, padding, 0, padding);
        mFooterView.setText(mNormalText);
        // The footer is added with no data and marked not selectable, so it cannot be clicked like
        // a data row.
        addFooterView(mFooterView, null, false);
        // super is called because this class's own setOnScrollListener only stores an outside
        // listener to forward to.
        super.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                // ListView counts footer rows in totalItemCount, so this fires as the last row,
                // the footer, comes into view.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    tryLoadMore();
                }
            }
        });
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        mOnScrollListener = l;
    }

    @Override
    public void setLoadMoreHandler(LoadMoreHandler handler) {
        mLoadMoreHandler = handler;
    }

    @Override
    public void setStatusString(int normalStringId, int prepareStringId, int loadingStringId, int busyStringId) {
        mNormalText = getResources().getText(normalStringId);
        mLoadingText = getResources().getText(loadingStringId);
        mFooterView.setText(mLoading ? mLoadingText : mHasMore ? mNormalText : mNoMoreText);
    }

    @Override
    public void loadFinish(ListPageInfo<?> info) {
        mLoading = false;
        // A null info stops paging just like a page without more data.
        mHasMore = info != null && info.hasMore();
        mFooterView.setText(mHasMore ? mNormalText : mNoMoreText);
    }

    private void tryLoadMore() {
        if (mLoading || !mHasMore || mLoadMoreHandler == null) {
            return;
        }
        // State and text change before the handler, which keeps a synchronous loadFinish from
        // being overwritten.
        mLoading = true;
        mFooterView.setText(mLoadingText);
        mLoadMoreHandler.onLoadMore();
    }
}
