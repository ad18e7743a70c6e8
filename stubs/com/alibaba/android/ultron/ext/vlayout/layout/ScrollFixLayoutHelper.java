/* Stand-in for the ultron list library's ScrollFixLayoutHelper (outside SDK): one item kept at a fixed place (its
 * alignment and x, y offsets) over the list, shown always, once the list scrolled to it, or once it left it (the
 * show type). */
package com.alibaba.android.ultron.ext.vlayout.layout;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.ultron.ext.vlayout.LayoutManagerHelper;
import com.alibaba.android.ultron.ext.vlayout.VirtualLayoutManager;

/**
 * Places its one item at the chosen corner, x and y in from the list's padding, and keeps that
 * view as the fixed view.
 */
public class ScrollFixLayoutHelper extends BaseLayoutHelper {
    public static final int SHOW_ALWAYS = 0;
    public static final int SHOW_ON_ENTER = 1;
    public static final int SHOW_ON_LEAVE = 2;

    public static final int TOP_LEFT = 0;
    public static final int TOP_RIGHT = 1;
    public static final int BOTTOM_LEFT = 2;
    public static final int BOTTOM_RIGHT = 3;

    private final int mAlignType;
    private final int mX;
    private final int mY;
    private int mShowType = SHOW_ALWAYS;
    private View mFixView;

    public ScrollFixLayoutHelper(int x, int y) {
        this(TOP_LEFT, x, y);
    }

    public ScrollFixLayoutHelper(int alignType, int x, int y) {
        mAlignType = alignType;
        mX = x;
        mY = y;
        setItemCount(1);
    }

    public void setShowType(int showType) {
        mShowType = showType;
    }

    public int getShowType() {
        return mShowType;
    }

    public int getAlignType() {
        return mAlignType;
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
        int width = helper.getMainOrientationHelper().getDecoratedMeasurementInOther(child);
        int height = helper.getMainOrientationHelper().getDecoratedMeasurement(child);
        boolean right = mAlignType == TOP_RIGHT || mAlignType == BOTTOM_RIGHT;
        boolean bottom = mAlignType == BOTTOM_LEFT || mAlignType == BOTTOM_RIGHT;
        int left = right ? helper.getContentWidth() - helper.getPaddingRight() - mX - width : helper.getPaddingLeft() + mX;
        int top = bottom ? helper.getContentHeight() - helper.getPaddingBottom() - mY - height : helper.getPaddingTop() + mY;
        layoutChildWithMargin(child, left, top, left + width, top + height, helper);
        mFixView = child;
        // The show type only changes the space consumed here; the library's helper also shows or
        // hides the view as the list scrolls, which this stub never does.
        result.mConsumed = mShowType == SHOW_ALWAYS ? 0 : height;
        handleStateOnResult(result, child);
    }
}
