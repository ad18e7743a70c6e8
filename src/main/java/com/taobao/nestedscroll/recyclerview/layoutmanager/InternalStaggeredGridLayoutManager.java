/*
 * Staggered grid layout manager with the same nested-scroll hook as the other internal managers.
 * On each vertical scroll, the RecyclerView from setRecyclerView goes to LayoutManagerHelper both
 * before and after the normal scroll.
 */
package com.taobao.nestedscroll.recyclerview.layoutmanager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.taobao.nestedscroll.recyclerview.helper.LayoutManagerHelper;

public class InternalStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    /**
     * Null until setRecyclerView runs, since neither constructor sets it.
     */
    private RecyclerView mRecyclerView;

    public InternalStaggeredGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public InternalStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    public InternalStaggeredGridLayoutManager setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        return this;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        boolean isPartlyAppearInParent = LayoutManagerHelper.isChildPartlyAppearInParent(mRecyclerView);
        int consumeY = super.scrollVerticallyBy(dy, recycler, state);
        // Gets the visibility sampled before the scroll rather than a fresh one, together with the
        // requested dy and the distance the staggered layout actually consumed.
        LayoutManagerHelper.onScrolledByNestedParent(mRecyclerView, dy, consumeY, isPartlyAppearInParent);
        // When the helper takes over the scroll, report nothing consumed here.
        return LayoutManagerHelper.scrollVerticallyBy(mRecyclerView, dy, consumeY) == 0 ? consumeY : 0;
    }
}
