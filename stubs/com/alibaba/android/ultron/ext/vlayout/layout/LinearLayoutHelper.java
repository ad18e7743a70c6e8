/* Stand-in for the ultron list library's LinearLayoutHelper (outside SDK): its items one under another, a divider
 * height apart. */
package com.alibaba.android.ultron.ext.vlayout.layout;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.ultron.ext.vlayout.LayoutManagerHelper;
import com.alibaba.android.ultron.ext.vlayout.OrientationHelperEx;
import com.alibaba.android.ultron.ext.vlayout.VirtualLayoutManager;

/**
 * Places one item per call along the list's direction, with the helper's start space before the
 * first item of its range, the divider height before each later one, and its end space after the
 * last.
 */
public class LinearLayoutHelper extends BaseLayoutHelper {
    private int mDividerHeight;

    public LinearLayoutHelper() {
        this(0);
    }

    public LinearLayoutHelper(int dividerHeight) {
        this(dividerHeight, 0);
    }

    public LinearLayoutHelper(int dividerHeight, int itemCount) {
        setItemCount(itemCount);
        setDividerHeight(dividerHeight);
    }

    public void setDividerHeight(int dividerHeight) {
        mDividerHeight = Math.max(0, dividerHeight);
    }

    public int getDividerHeight() {
        return mDividerHeight;
    }

    @Override
    public void layoutViews(RecyclerView.Recycler recycler, RecyclerView.State state,
                            VirtualLayoutManager.LayoutStateWrapper layoutState, LayoutChunkResult result,
                            LayoutManagerHelper helper) {
        int position = layoutState.getCurrentPosition();
        if (isOutOfRange(position)) {
            return;
        }
        View child = nextView(recycler, layoutState, helper, result);
        if (child == null) {
            return;
        }
        boolean first = position == getRange().getLower();
        boolean last = position == getRange().getUpper();
        boolean vertical = helper.getOrientation() == VirtualLayoutManager.VERTICAL;
        // Unlike the library's helper, margin overlapping is always passed as off and no aspect
        // ratio is applied to the item.
        int startSpace = first ? computeStartSpace(helper, vertical, true, false) : mDividerHeight;
        int endSpace = last ? computeEndSpace(helper, vertical, true, false) : 0;
        helper.measureChildWithMargins(child, 0, 0);
        OrientationHelperEx orientationHelper = helper.getMainOrientationHelper();
        result.mConsumed = orientationHelper.getDecoratedMeasurement(child) + startSpace + endSpace;
        int forward = layoutState.getLayoutDirection() == VirtualLayoutManager.LayoutStateWrapper.LAYOUT_END ? 1 : -1;
        int start = layoutState.getOffset() + forward * startSpace;
        int end = start + forward * orientationHelper.getDecoratedMeasurement(child);
        int low = Math.min(start, end);
        int high = Math.max(start, end);
        if (vertical) {
            int left = helper.getPaddingLeft() + mMarginLeft + mPaddingLeft;
            layoutChildWithMargin(child, left, low, left + orientationHelper.getDecoratedMeasurementInOther(child), high, helper);
        } else {
            int top = helper.getPaddingTop() + mMarginTop + mPaddingTop;
            layoutChildWithMargin(child, low, top, high, top + orientationHelper.getDecoratedMeasurementInOther(child), helper);
        }
        handleStateOnResult(result, child);
    }
}
