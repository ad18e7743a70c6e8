package com.taobao.message.zhouyi.databinding.view;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * The waterfall layout of bound RecyclerViews; a layout pass that fails on changed data is logged
 * and skipped instead of crashing.
 */
public class MvvmStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    public MvvmStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            android.util.Log.e("MvvmLayoutManager", "layout skipped", e);
        }
    }
}
