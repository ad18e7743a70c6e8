package com.taobao.etao.search;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A grid layout manager that survives the adapter changing under a running layout: the
 * inconsistency RecyclerView reports then (IndexOutOfBoundsException) is dropped and the layout
 * is done again on the next pass instead of crashing the list.
 */
public class WrapGridLayoutManager extends GridLayoutManager {

    public WrapGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
        }
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
