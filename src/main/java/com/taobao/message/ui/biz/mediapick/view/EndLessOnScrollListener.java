/*
 * Drives paged loading as an AbsListView nears its end: a subclass implements onLoadMore, which
 * receives an increasing page number once the unseen rows below the view fall within
 * preloadItemCount.
 */
package com.taobao.message.ui.biz.mediapick.view;

import android.widget.AbsListView;

public abstract class EndLessOnScrollListener implements AbsListView.OnScrollListener {


    // 当前页，默认为0
    private int currentPage = 0;

    // 总数
    private int previousTotal = 0;
    // 是否正在加载
    private boolean loading = true;
    //预加载数目
    private int preloadItemCount = 18;

    /**
     * 设置预加载数目
     */
    public void setPreloadItemCount(final int count) {
        this.preloadItemCount = count;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

        // A load counts as finished only when the total grows past the last recorded size, so
        // repeated scroll events cannot request the same page twice.
        if (loading && (totalItemCount > previousTotal)) {
            loading = false;
            previousTotal = totalItemCount;
        }

        if (!loading
                && (totalItemCount - visibleItemCount) <= (firstVisibleItem + preloadItemCount)) {
            currentPage++;
            onLoadMore(currentPage);
            loading = true;
        }
    }

    public abstract void onLoadMore(int currentPage);

    public void reset() {
        loading = true;
        previousTotal = 0;
        currentPage = 0;
    }
}
