/*
 * Grid layout manager that wraps each vertical scroll in calls to LayoutManagerHelper, passing it
 * the RecyclerView set through setRecyclerView. A scroll samples the helper's partly-visible
 * check, lets the grid scroll, reports the requested and consumed distances, then asks the helper
 * whether to keep the consumed amount.
 */
package com.taobao.nestedscroll.recyclerview.layoutmanager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.nestedscroll.recyclerview.helper.LayoutManagerHelper;

public class InternalGridLayoutManager extends GridLayoutManager {

    /**
     * Stays null until setRecyclerView is called, and each scroll hands it to the helper as it is.
     */
    private RecyclerView mRecyclerView;

    public InternalGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public InternalGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public InternalGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public InternalGridLayoutManager setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        return this;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Sampled before super scrolls, so the helper sees the visibility the child had ahead of
        // this step.
        boolean isPartlyAppearInParent = LayoutManagerHelper.isChildPartlyAppearInParent(mRecyclerView);
        int consumeY = super.scrollVerticallyBy(dy, recycler, state);
        LayoutManagerHelper.onScrolledByNestedParent(mRecyclerView, dy, consumeY, isPartlyAppearInParent);
        // When the helper takes over the scroll, report nothing consumed here.
        return LayoutManagerHelper.scrollVerticallyBy(mRecyclerView, dy, consumeY) == 0 ? consumeY : 0;
    }
}
