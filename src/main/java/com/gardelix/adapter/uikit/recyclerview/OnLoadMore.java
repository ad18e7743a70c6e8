package com.gardelix.adapter.uikit.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表滚动到底部时加载更多。
 */
public interface OnLoadMore {

    void onLoadMore(RecyclerView recyclerView);
}
