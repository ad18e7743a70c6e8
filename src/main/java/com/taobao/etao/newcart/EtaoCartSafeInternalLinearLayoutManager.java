package com.taobao.etao.newcart;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical linear layout manager (of the cart and order lists) that survives the adapter changing under a running layout:
 * the inconsistency RecyclerView reports then (IndexOutOfBoundsException) is dropped instead of
 * crashing the list.
 */
public class EtaoCartSafeInternalLinearLayoutManager extends LinearLayoutManager {

    private RecyclerView mRecyclerView;

    public EtaoCartSafeInternalLinearLayoutManager(Context context) {
        super(context);
    }

    /** The list this manager lays out; returns the manager for chaining. */
    public EtaoCartSafeInternalLinearLayoutManager setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        return this;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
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
