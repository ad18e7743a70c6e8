/* Stand-in for the ultron list library's StickyLayoutHelper (outside SDK): one item that sticks to the top (or the
 * bottom) of the list, an offset away from it, once the list scrolls past it; a listener hears when it starts and
 * stops sticking. */
package com.alibaba.android.ultron.ext.vlayout.layout;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.ultron.ext.vlayout.LayoutManagerHelper;
import com.alibaba.android.ultron.ext.vlayout.VirtualLayoutManager;

/**
 * Lays its one item out in the normal flow and, after each layout, compares the item's edge with
 * the list's padded edge plus the offset to track whether it sticks, telling the listener of each
 * change.
 */
public class StickyLayoutHelper extends BaseLayoutHelper {

    public interface StickyListener {
        void onSticky(int pos, View view);

        void onUnSticky(int pos, View view);
    }

    private final boolean mStickyStart;
    private int mOffset;
    private View mFixView;
    private boolean mSticky;
    private StickyListener mStickyListener;

    public StickyLayoutHelper() {
        this(true);
    }

    public StickyLayoutHelper(boolean stickyStart) {
        mStickyStart = stickyStart;
        setItemCount(1);
    }

    public boolean isStickyStart() {
        return mStickyStart;
    }

    public void setOffset(int offset) {
        mOffset = offset;
    }

    public int getOffset() {
        return mOffset;
    }

    public void setStickyListener(StickyListener stickyListener) {
        mStickyListener = stickyListener;
    }

    public boolean isStickyNow() {
        return mSticky && mFixView != null;
    }

    @Override
    public View getFixedView() {
        return mFixView;
    }

    @Override
    public boolean isFixLayout() {
        return true;
    }

    @Override
    public void layoutViews(RecyclerView.Recycler recycler, RecyclerView.State state,
                            VirtualLayoutManager.LayoutStateWrapper layoutState, LayoutChunkResult result,
                            LayoutManagerHelper helper) {
        if (isOutOfRange(layoutState.getCurrentPosition())) {
            return;
        }
        View child = nextView(recycler, layoutState, helper, result);
        if (child == null) {
            return;
        }
        helper.measureChildWithMargins(child, 0, 0);
        int size = helper.getMainOrientationHelper().getDecoratedMeasurement(child);
        result.mConsumed = size;
        int start = layoutState.getLayoutDirection() == VirtualLayoutManager.LayoutStateWrapper.LAYOUT_END
            ? layoutState.getOffset() : layoutState.getOffset() - size;
        int left = helper.getPaddingLeft() + mMarginLeft;
        layoutChildWithMargin(child, left, start, left + helper.getMainOrientationHelper().getDecoratedMeasurementInOther(child),
            start + size, helper);
        mFixView = child;
        handleStateOnResult(result, child);
    }

    /** Sticks once the item reaches the list's edge (plus the offset); tells the listener of each change. */
    @Override
    public void afterLayout(RecyclerView.Recycler recycler, RecyclerView.State state, int firstVisibleIndex,
                            int lastVisibleIndex, int itemCount, LayoutManagerHelper helper) {
        super.afterLayout(recycler, state, firstVisibleIndex, lastVisibleIndex, itemCount, helper);
        if (mFixView == null) {
            return;
        }
        int position = getRange().getLower();
        boolean sticky = mStickyStart
            ? mFixView.getTop() <= helper.getPaddingTop() + mOffset
            : mFixView.getBottom() >= helper.getContentHeight() - helper.getPaddingBottom() - mOffset;
        if (sticky == mSticky) {
            return;
        }
        // Only the state flips here; the view is never moved to the edge, whereas the library's
        // helper keeps it pinned there while sticky.
        mSticky = sticky;
        if (mStickyListener != null) {
            if (sticky) {
                mStickyListener.onSticky(position, mFixView);
            } else {
                mStickyListener.onUnSticky(position, mFixView);
            }
        }
    }
}
