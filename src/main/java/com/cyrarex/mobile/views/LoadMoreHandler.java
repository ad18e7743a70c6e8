/*
 * Callback passed to ILoadMore.setLoadMoreHandler to load more data.
 */
package com.cyrarex.mobile.views;

public interface LoadMoreHandler {

    /**
     *
     * 当在此视图时，加载更多
     */
    void onLoadMore();

}
