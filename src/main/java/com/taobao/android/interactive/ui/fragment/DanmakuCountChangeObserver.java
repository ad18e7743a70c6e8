/*
 * Forwards RecyclerView full-change, insertion and removal notifications, after the base handling,
 * to one abstract onItemCountChanged hook; range changes and moves are not overridden, so they
 * never reach it.
 */
package com.taobao.android.interactive.ui.fragment;

import androidx.recyclerview.widget.RecyclerView;

public abstract class DanmakuCountChangeObserver extends RecyclerView.AdapterDataObserver {
    @Override
    public void onChanged() {
        super.onChanged();
        onItemCountChanged();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        super.onItemRangeInserted(positionStart, itemCount);
        onItemCountChanged();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        super.onItemRangeRemoved(positionStart, itemCount);
        onItemCountChanged();
    }

    /**
     * Package-private, so only subclasses in this package can implement it; the fragment's
     * dataObserver does.
     */
    abstract void onItemCountChanged();
}
