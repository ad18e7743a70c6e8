/*
 * Measures and places child views in rows that wrap, keeping the margins set through setMargin
 * around each child. onMeasure and onLayout walk the children in the same order and skip GONE
 * ones. Both add the four margins to each child's size and start a new row when the next child
 * would pass the right edge of the content area. The margin fields are shared by both passes, and
 * setMargin triggers a new pass.
 */
package com.taobao.etao.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and starts a new row when the next child does not fit.
 * setMargin gives the space (in dp) kept around every child: left and top before it, right and
 * bottom after it.
 */
public class FlowLayout extends ViewGroup {
    /**
     * Margins in pixels, converted from dp by setMargin; all four are 0 until it is called, so
     * children touch each other.
     */
    private int mLeft;
    private int mTop;
    private int mRight;
    private int mBottom;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Scales dp by the display density and truncates toward zero; for example 5dp at density 1.5
     * is 7.5, which becomes 7 pixels.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setMargin(int left, int top, int right, int bottom) {
        mLeft = dp(left);
        mTop = dp(top);
        mRight = dp(right);
        mBottom = dp(bottom);
        // The margins change the size of every row, so a new measure and layout pass is needed.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With UNSPECIFIED width there is no limit, so every child stays on a single row during
        // measuring.
        boolean unbounded = widthMode == MeasureSpec.UNSPECIFIED;
        int lineWidth = 0;
        int lineHeight = 0;
        int totalHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // measureChild takes this view's padding into account but not the margins, so a
            // child's measured width does not leave room for them.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth() + mLeft + mRight;
            int childHeight = child.getMeasuredHeight() + mTop + mBottom;
            // The lineWidth > 0 check puts a child wider than maxWidth on its own row instead of
            // leaving an empty row before it. Example: maxWidth 300 with zero margins and widths
            // 120, 120 and 100; after two children lineWidth is 240, and 240 + 100 > 300, so the
            // third child starts row two.
            if (!unbounded && lineWidth > 0 && lineWidth + childWidth > maxWidth) {
                totalHeight += lineHeight;
                usedWidth = Math.max(usedWidth, lineWidth);
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        // The last row is never closed inside the loop, so its height and width are added here.
        totalHeight += lineHeight;
        usedWidth = Math.max(usedWidth, lineWidth);
        // EXACTLY uses the given size; otherwise the widest row plus padding is used, capped at
        // the spec size under AT_MOST.
        int width = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
                : usedWidth + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, MeasureSpec.getSize(widthMeasureSpec));
        }
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The right edge of the content area, in this view's own coordinates.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // x > getPaddingLeft() means the row already holds a child, which mirrors the
            // lineWidth > 0 check in onMeasure.
            if (x > getPaddingLeft() && x + mLeft + childWidth + mRight > maxRight) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            int left = x + mLeft;
            int top = y + mTop;
            child.layout(left, top, left + childWidth, top + childHeight);
            x += mLeft + childWidth + mRight;
            // The row height includes the top and bottom margins, so the next row starts below the
            // bottom margin.
            lineHeight = Math.max(lineHeight, childHeight + mTop + mBottom);
        }
    }
}
