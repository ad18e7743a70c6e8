/*
 * Declares what an implementer must supply to drive a RecyclerView (layout manager, item
 * decoration and adapter), plus refreshing and registering with or leaving an event center.
 */
package com.taobao.etao.app.home;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.etao.common.adapter.CommonRecyclerAdapter;

public interface HomeManager {
    void notifyRefresh();

    void unregisterFromEventCenter();

    void registerToEventCenter();

    RecyclerView.ItemDecoration getItemDecoration();

    RecyclerView.LayoutManager getRecyclerViewLayoutManager();

    CommonRecyclerAdapter getRecyclerViewAdapter();

    void refreshIfNeeded();

}
