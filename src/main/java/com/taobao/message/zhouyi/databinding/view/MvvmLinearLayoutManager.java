package com.taobao.message.zhouyi.databinding.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The list layout of bound RecyclerViews; a layout pass that fails on changed data is logged and
 * skipped instead of crashing.
 */
public class MvvmLinearLayoutManager extends LinearLayoutManager {

    public MvvmLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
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
