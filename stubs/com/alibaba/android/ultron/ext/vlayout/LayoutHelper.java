/* Stand-in for the ultron list library's LayoutHelper (outside SDK): lays out one run of a list's items (its range of
 * positions, as many as its item count). The stand-in layout manager lays items out as a plain vertical list, so
 * the hooks here are only called by helpers themselves. */
package com.alibaba.android.ultron.ext.vlayout;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.ultron.ext.vlayout.layout.LayoutChunkResult;

public abstract class LayoutHelper {
    private Range<Integer> mRange = Range.create(-1, -1);
    private int mItemCount;

    public Range<Integer> getRange() {
        return mRange;
    }

    /** The positions this helper owns; the layout manager sets them from the helpers' item counts. */
    public void setRange(int start, int end) {
        mRange = Range.create(start, end);
    }

    public boolean isOutOfRange(int position) {
        return !mRange.contains(position);
    }

    public int getItemCount() {
        return mItemCount;
    }

    public void setItemCount(int itemCount) {
        mItemCount = itemCount;
    }

    public abstract void layoutViews(RecyclerView.Recycler recycler, RecyclerView.State state,
                                     VirtualLayoutManager.LayoutStateWrapper layoutState, LayoutChunkResult result,
                                     LayoutManagerHelper helper);

    public void afterLayout(RecyclerView.Recycler recycler, RecyclerView.State state, int firstVisibleIndex,
                            int lastVisibleIndex, int itemCount, LayoutManagerHelper helper) {
    }

    /** Extra space before the first (or after the last) item of this helper; none by default. */
    public int computeAlignOffset(int offset, boolean isLayoutEnd, boolean useAnchor, LayoutManagerHelper helper) {
        return 0;
    }

    public void checkAnchorInfo(RecyclerView.State state, VirtualLayoutManager.AnchorInfoWrapper anchorInfo,
                                LayoutManagerHelper helper) {
    }

    /** The view this helper keeps in place (sticky or fixed), if it has one showing. */
    public View getFixedView() {
        return null;
    }

    public boolean isFixLayout() {
        return false;
    }
}
