package com.gardelix.adapter.uikit.recyclerview;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list view with header and footer views, item clicks and drag-to-refresh at both ends.
 */
public interface IRecyclerView {

    void setHasFixedSize(boolean hasFixedSize);

    void setLayoutManager(LinearLayoutManager layoutManager);

    void setAdapter(RecyclerView.Adapter adapter);

    int getItemCount();

    RecyclerView.ViewHolder findViewHolderForAdapterPosition(int position);

    void scrollToPosition(int position);

    void setOnScrollListener(RecyclerView.OnScrollListener listener);

    void removeOnScrollListener(RecyclerView.OnScrollListener listener);

    void setOnItemClickListener(AdapterView.OnItemClickListener listener);

    void addHeaderView(View view);

    void addFooterView(View view);

    int getHeaderViewsCount();

    void setDragToRefreshListener(IOnDragToRefreshListener listener);

    void setDragable(Context context, boolean dragable);

    void clearDragable();

    void enableNegativeDrag(boolean enable);

    void enablePositiveDrag(boolean enable);

    void setNegativeRefreshFinish(boolean finished);

    void onDragRefreshComplete();

    void clearFeatures();

    void removeAllViews();
}
