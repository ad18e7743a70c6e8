package com.cyrarex.mobile.views;

import android.widget.AbsListView;

import in.srain.cube.views.list.ListPageInfo;

/**
 *
 * Define a view load more data
 */
public interface ILoadMore {

    /**
     *
     * 设置滑动监听
     *
     * @param l  滑动监听
     */
    public void setOnScrollListener(AbsListView.OnScrollListener l);

    /**
     *
     * 处理加载数据
     */
    public void setLoadMoreHandler(LoadMoreHandler handler);

    /**
     * String resource ids for the normal, prepare, loading and busy states, in that order.
     */
    public void setStatusString(int normalStringId, int prepareStringId, int loadingStringId, int busyStringId);

    /**
     * Called when a page of data has loaded, with that page's info.
     */
    public void loadFinish(ListPageInfo<?> info);

}
