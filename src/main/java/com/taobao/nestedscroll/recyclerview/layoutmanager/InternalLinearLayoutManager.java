/*
 * Linear layout manager whose vertical scrolling is routed through LayoutManagerHelper using the
 * RecyclerView given to setRecyclerView. Each step checks partial visibility first, scrolls
 * normally, and reports dy and the consumed distance. It returns that distance only when the
 * helper's own scroll call yields zero.
 */
package com.taobao.nestedscroll.recyclerview.layoutmanager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.nestedscroll.recyclerview.helper.LayoutManagerHelper;

public class InternalLinearLayoutManager extends LinearLayoutManager {

    private RecyclerView mRecyclerView;

    public InternalLinearLayoutManager(Context context) {
        super(context);
    }

    public InternalLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public InternalLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returns this so the call can be chained onto construction; until it is called, the helper is
     * given null instead of a view on every scroll.
     */
    public InternalLinearLayoutManager setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        return this;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Read before the linear layout moves its children, so it reflects the position at the
        // start of this scroll step.
        boolean isPartlyAppearInParent = LayoutManagerHelper.isChildPartlyAppearInParent(mRecyclerView);
        int consumeY = super.scrollVerticallyBy(dy, recycler, state);
        LayoutManagerHelper.onScrolledByNestedParent(mRecyclerView, dy, consumeY, isPartlyAppearInParent);
        // When the helper takes over the scroll, report nothing consumed here.
        return LayoutManagerHelper.scrollVerticallyBy(mRecyclerView, dy, consumeY) == 0 ? consumeY : 0;
    }
}
