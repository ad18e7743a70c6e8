/*
 * Overlay container that remembers the last laid-out height of each child, keyed by identity hash.
 * After each layout pass it notifies the height listener once if any child's height differs from
 * the stored one. A child's height is forgotten when the child is removed, so a view added again
 * starts fresh. The recycler view reference is only stored and returned here.
 */
package com.taobao.android.dinamicx.widget.recycler;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 盖在列表上的吸顶 section 容器; 其中 section 的高度变化时通知监听者, 以便列表重新计算偏移.
 */
public class StickyLayout extends FrameLayout {

    private RecyclerView mRecyclerView;
    private IEleSectionHeightListener mHeightUpdateListener;
    private final SparseIntArray mChildHeights = new SparseIntArray();

    public StickyLayout(Context context) {
        super(context);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.mRecyclerView = recyclerView;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setHeightUpdateListener(IEleSectionHeightListener listener) {
        this.mHeightUpdateListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        boolean heightChanged = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int key = System.identityHashCode(child);
            // -1 marks a child not seen before; its first layout records a height without counting
            // as a change.
            int old = mChildHeights.get(key, -1);
            if (old != -1 && old != child.getHeight()) {
                heightChanged = true;
            }
            // Stored on every pass so the next comparison is against this layout; for example,
            // heights 120 then 150 notify once, and a further 150 notifies nothing.
            mChildHeights.put(key, child.getHeight());
        }
        if (heightChanged && mHeightUpdateListener != null) {
            mHeightUpdateListener.onSectionHeightUpdated();
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        mChildHeights.delete(System.identityHashCode(child));
    }
}
