/*
 * A ListView that measures and lays out a separate header view itself. dispatchDraw draws the
 * header after the rows, so it covers the top rows without being a list child. On every layout,
 * controlPinnedHeader checks the first visible row and the unwrapped adapter picks one of three
 * states: hidden, held at the top, or shifted up and faded. Nothing shows unless both
 * setPinnedHeader and setSupportPinnedHeader(true) have been called.
 */
package com.cyrarex.mobile.shop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cyrarex.mobile.shop.adapter.PinnedHeaderAdapter;

/**
 * 带悬浮标题的列表：滚动时当前分段的标题停在列表顶部，下一段标题上来时把它推上去。
 * 标题的状态和内容由实现了 PinnedHeaderAdapter 的 adapter 给出；未开启时与普通 ListView 一样。
 */
public class CommonPinnedHeaderListView extends ListView {

    private View mHeaderView;
    /**
     * Written by controlPinnedHeader and read by dispatchDraw. Most early returns leave it at its
     * last value; a data position below 0 sets it to false.
     */
    private boolean mHeaderViewVisible;
    private int mHeaderViewWidth;
    private int mHeaderViewHeight;
    private boolean mSupportPinnedHeader;

    public CommonPinnedHeaderListView(Context context) {
        super(context);
    }

    public CommonPinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSupportPinnedHeader(boolean support) {
        mSupportPinnedHeader = support;
    }

    public void setPinnedHeader(View view) {
        mHeaderView = view;
        if (mHeaderView != null) {
            // The edge fade is turned off while a header is set, and requestLayout then measures
            // and places the new header.
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            // The header is not added with addView, so the list measures it here with the list's
            // own specs.
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            mHeaderViewWidth = mHeaderView.getMeasuredWidth();
            mHeaderViewHeight = mHeaderView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mHeaderView != null) {
            // The header is first placed at the top edge, then moved for the row that is now
            // first.
            mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
            controlPinnedHeader(getFirstVisiblePosition());
        }
    }

    /** Shows, hides or pushes up the pinned title for the row now at the top of the list. */
    public void controlPinnedHeader(int position) {
        if (mHeaderView == null || !mSupportPinnedHeader) {
            return;
        }
        ListAdapter adapter = getAdapter();
        // This peels off wrappers, such as the one ListView uses once header or footer views are
        // added, to reach the adapter that implements PinnedHeaderAdapter.
        while (adapter instanceof android.widget.WrapperListAdapter) {
            adapter = ((android.widget.WrapperListAdapter) adapter).getWrappedAdapter();
        }
        if (!(adapter instanceof PinnedHeaderAdapter)) {
            return;
        }
        PinnedHeaderAdapter pinnedAdapter = (PinnedHeaderAdapter) adapter;
        // List positions count header views and adapter positions do not. With 1 header view, list
        // position 3 is data position 2, and list position 0 hides the pinned header.
        int dataPosition = position - getHeaderViewsCount();
        if (dataPosition < 0) {
            mHeaderViewVisible = false;
            return;
        }
        switch (pinnedAdapter.getPinnedHeaderState(dataPosition)) {
            case PinnedHeaderAdapter.PINNED_HEADER_GONE:
                mHeaderViewVisible = false;
                break;
            case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE:
                pinnedAdapter.configurePinnedHeader(mHeaderView, dataPosition, 255);
                // The header is moved back to y 0 only when an earlier push-up left it elsewhere.
                if (mHeaderView.getTop() != 0) {
                    mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
                }
                mHeaderViewVisible = true;
                break;
            case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP: {
                // Child 0 is the top visible row, and its bottom edge is where the pushed header
                // must end.
                View firstView = getChildAt(0);
                if (firstView == null) {
                    break;
                }
                int bottom = firstView.getBottom();
                int y;
                int alpha;
                // Example: header 60 px and row bottom 45 give y = -15 and alpha = 255 * 45 / 60 =
                // 191; a bottom of 0 gives alpha 0. Multiplying before dividing keeps integer math
                // from truncating to 0 too early.
                if (bottom < mHeaderViewHeight) {
                    y = bottom - mHeaderViewHeight;
                    alpha = 255 * (mHeaderViewHeight + y) / mHeaderViewHeight;
                } else {
                    y = 0;
                    alpha = 255;
                }
                pinnedAdapter.configurePinnedHeader(mHeaderView, dataPosition, alpha);
                if (mHeaderView.getTop() != y) {
                    mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
                }
                mHeaderViewVisible = true;
                break;
            }
            default:
                break;
        }
        // This redraws so that dispatchDraw picks up the new visibility and position in every case
        // handled here.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderViewVisible && mHeaderView != null) {
            // The header is drawn last over the rows, at the bounds set by layout, including a
            // negative top while it is pushed up.
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }
}
