/*
 * Stand-in for the UI kit's pull-to-refresh feature of a list (outside SDK): a footer row that shows the
 * state of a load; when pull-up is on and automatic, reaching the list's end asks the listener for more (once,
 * until the host says the load finished). Pull-down is started by the host (setIsDownRefreshing) and told to
 * the listener.
 */
package com.taobao.uikit.feature.features;

import android.content.Context;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshFeature extends AbsFeature<ListView> {

    public interface OnPullToRefreshListener {
        void onPullDownToRefresh();

        void onPullUpToRefresh();
    }

    private final TextView mFooter;
    private OnPullToRefreshListener mListener;
    private boolean mPullDownEnabled;
    private boolean mPullUpEnabled;
    private boolean mPullUpAuto;
    private boolean mHasMore = true;
    private boolean mRefreshing;

    public PullToRefreshFeature(Context context) {
        mFooter = new TextView(context);
        mFooter.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        mFooter.setPadding(padding, padding, padding, padding);
    }

    public void enablePullDownToRefresh(boolean enable) {
        mPullDownEnabled = enable;
    }

    public void enablePullUpToRefresh(boolean enable) {
        mPullUpEnabled = enable;
    }

    public void setPullUpToRefreshAuto(boolean auto) {
        mPullUpAuto = auto;
    }

    public void setOnPullToRefreshListener(OnPullToRefreshListener listener) {
        mListener = listener;
    }

    @Override
    public void setHost(ListView host) {
        super.setHost(host);
        host.addFooterView(mFooter, null, false);
        host.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mPullUpEnabled && mPullUpAuto && mHasMore && !mRefreshing && totalItemCount > 0
                        && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    setIsUpRefreshing();
                }
            }
        });
    }

    /** A load of the next page started: the listener is asked for it. */
    public void setIsUpRefreshing() {
        if (!mPullUpEnabled || mRefreshing) {
            return;
        }
        mRefreshing = true;
        mFooter.setText("加载中...");
        if (mListener != null) {
            mListener.onPullUpToRefresh();
        }
    }

    /** A reload from the top started: the listener is asked for it. */
    public void setIsDownRefreshing() {
        if (!mPullDownEnabled || mRefreshing) {
            return;
        }
        mRefreshing = true;
        if (mListener != null) {
            mListener.onPullDownToRefresh();
        }
    }

    public void setUpRefreshFinish(boolean hasMore) {
        mHasMore = hasMore;
        onPullRefreshComplete();
    }

    public void setDownRefreshFinish(boolean hasMore) {
        mHasMore = hasMore;
        onPullRefreshComplete();
    }

    public void onPullRefreshComplete() {
        mRefreshing = false;
        mFooter.setText(mHasMore ? "" : "没有更多了");
    }
}
