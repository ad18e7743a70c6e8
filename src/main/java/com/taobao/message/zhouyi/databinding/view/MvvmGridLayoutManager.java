package com.taobao.message.zhouyi.databinding.view;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The grid layout of bound RecyclerViews; a layout pass that fails on changed data is logged and
 * skipped instead of crashing.
 */
public class MvvmGridLayoutManager extends GridLayoutManager {

    public MvvmGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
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
