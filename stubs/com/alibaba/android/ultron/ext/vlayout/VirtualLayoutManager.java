/* Stand-in for the ultron list library's VirtualLayoutManager (outside SDK): the list's layout manager, given the
 * layout helpers that own its runs of items (each helper's range follows from the item counts, in order). As a
 * plain stand-in it lays all items out as RecyclerView's LinearLayoutManager does; the helpers' own layout hooks are
 * not run. It also answers the helpers' questions (LayoutManagerHelper) from RecyclerView's layout manager. */
package com.alibaba.android.ultron.ext.vlayout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VirtualLayoutManager extends LinearLayoutManager implements LayoutManagerHelper {

    /** Whether the list may scroll now; null lets it scroll as usual. */
    public interface LayoutManagerCanScrollListener {
        boolean canScrollVertically();

        boolean canScrollHorizontally();
    }

    private final List<LayoutHelper> mLayoutHelpers = new ArrayList<>();
    private LayoutManagerCanScrollListener mCanScrollListener;
    private boolean mEnableMarginOverlapping;
    private OrientationHelperEx mMainOrientationHelper;

    public VirtualLayoutManager(Context context) {
        this(context, VERTICAL);
    }

    public VirtualLayoutManager(Context context, int orientation) {
        this(context, orientation, false);
    }

    public VirtualLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /** The helpers, in order; each owns the next getItemCount() positions. */
    public void setLayoutHelpers(List<LayoutHelper> helpers) {
        mLayoutHelpers.clear();
        if (helpers == null) {
            return;
        }
        int start = 0;
        for (LayoutHelper helper : helpers) {
            int count = helper.getItemCount();
            if (count > 0) {
                helper.setRange(start, start + count - 1);
            }
            start += count;
            mLayoutHelpers.add(helper);
        }
        requestLayout();
    }

    public List<LayoutHelper> getLayoutHelpers() {
        return Collections.unmodifiableList(mLayoutHelpers);
    }

    /** The helper that owns the position, or null. */
    public LayoutHelper findLayoutHelperByPosition(int position) {
        for (LayoutHelper helper : mLayoutHelpers) {
            if (!helper.isOutOfRange(position)) {
                return helper;
            }
        }
        return null;
    }

    public void setLayoutManagerCanScrollListener(LayoutManagerCanScrollListener listener) {
        mCanScrollListener = listener;
    }

    public void setEnableMarginOverlapping(boolean enable) {
        mEnableMarginOverlapping = enable;
    }

    @Override
    public boolean canScrollVertically() {
        return super.canScrollVertically() && (mCanScrollListener == null || mCanScrollListener.canScrollVertically());
    }

    @Override
    public boolean canScrollHorizontally() {
        return super.canScrollHorizontally() && (mCanScrollListener == null || mCanScrollListener.canScrollHorizontally());
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            return new LayoutParams((ViewGroup.MarginLayoutParams) lp);
        }
        return new LayoutParams(lp);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, android.util.AttributeSet attrs) {
        return new LayoutParams(c, attrs);
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof LayoutParams;
    }

    /* LayoutManagerHelper */

    @Override
    public boolean isEnableMarginOverLap() {
        return mEnableMarginOverlapping;
    }

    @Override
    public boolean isDoLayoutRTL() {
        return getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    @Override
    public int getChildMeasureSpec(int parentSize, int size, boolean canScroll) {
        return RecyclerView.LayoutManager.getChildMeasureSpec(parentSize, 0, 0, size, canScroll);
    }

    @Override
    public int getContentWidth() {
        return getWidth();
    }

    @Override
    public int getContentHeight() {
        return getHeight();
    }

    @Override
    public void measureChild(View child, int widthSpec, int heightSpec) {
        child.measure(widthSpec, heightSpec);
    }

    @Override
    public void addChildView(LayoutStateWrapper layoutState, View view) {
        if (layoutState.getItemDirection() == LayoutStateWrapper.ITEM_DIRECTION_TAIL) {
            addView(view);
        } else {
            addView(view, 0);
        }
    }

    @Override
    public void layoutChildWithMargins(View child, int left, int top, int right, int bottom) {
        layoutDecoratedWithMargins(child, left, top, right, bottom);
    }

    @Override
    public OrientationHelperEx getMainOrientationHelper() {
        if (mMainOrientationHelper == null) {
            mMainOrientationHelper = OrientationHelperEx.createOrientationHelper(this, getOrientation());
        }
        return mMainOrientationHelper;
    }

    /** An item's layout params: RecyclerView's, with the aspect ratio (width / height) it wants, if any. */
    public static class LayoutParams extends RecyclerView.LayoutParams {
        public float mAspectRatio = Float.NaN;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c, android.util.AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    /** Where the layout stands while a helper lays out an item: the position, the offset and the direction. */
    public static class LayoutStateWrapper {
        public static final int LAYOUT_START = -1;
        public static final int LAYOUT_END = 1;
        public static final int ITEM_DIRECTION_HEAD = -1;
        public static final int ITEM_DIRECTION_TAIL = 1;

        private int mCurrentPosition;
        private int mOffset;
        private int mLayoutDirection = LAYOUT_END;
        private int mItemDirection = ITEM_DIRECTION_TAIL;

        public LayoutStateWrapper(int currentPosition, int offset, int layoutDirection) {
            mCurrentPosition = currentPosition;
            mOffset = offset;
            mLayoutDirection = layoutDirection;
            mItemDirection = layoutDirection == LAYOUT_END ? ITEM_DIRECTION_TAIL : ITEM_DIRECTION_HEAD;
        }

        public int getCurrentPosition() {
            return mCurrentPosition;
        }

        public int getOffset() {
            return mOffset;
        }

        public int getLayoutDirection() {
            return mLayoutDirection;
        }

        public int getItemDirection() {
            return mItemDirection;
        }

        /** The view of the current position (from the recycler), moving on to the next position. */
        public View next(RecyclerView.Recycler recycler) {
            View view = recycler.getViewForPosition(mCurrentPosition);
            mCurrentPosition += mItemDirection;
            return view;
        }
    }

    /** Where a layout pass starts: the anchor position and its coordinate. */
    public static class AnchorInfoWrapper {
        public int position;
        public int coordinate;
        public boolean layoutFromEnd;
    }
}
