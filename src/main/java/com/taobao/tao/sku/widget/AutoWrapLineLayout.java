/*
 * onMeasure and onLayout apply the same wrapping rule to the children that are not GONE, so a
 * change to one must be mirrored in the other. onMeasure sums line widths and heights into the
 * layout's size. onLayout walks the children again, line by line, and places each one from its
 * measured size. The three setters only store a value and request a new layout pass.
 */
package com.taobao.tao.sku.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right, starting a new line where a child no longer fits, with the
 * item spacing between children and the line spacing between lines; within a line the children sit
 * at the top, centre or bottom as the line gravity says.
 */
public class AutoWrapLineLayout extends ViewGroup {
    /**
     * Pixels between children in a line and between lines; neither is added before the first item
     * or after the last.
     */
    private int mItemSpacing;
    private int mLineSpacing;
    private int mLineGravity = Gravity.TOP;

    public AutoWrapLineLayout(Context context) {
        super(context);
    }

    public AutoWrapLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItemSpacing(int itemSpacing) {
        mItemSpacing = itemSpacing;
        requestLayout();
    }

    public void setLineSpacing(int lineSpacing) {
        mLineSpacing = lineSpacing;
        requestLayout();
    }

    public void setLineGravity(int lineGravity) {
        mLineGravity = lineGravity;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit, every child stays on one line.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int height = 0;
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            // A break happens only when the line already holds a child, so a child wider than
            // maxWidth sits alone on its own line. Example: with maxWidth 100, spacing 10 and
            // widths 40, 40, 40, the line grows to 40, then 90, then 140 breaks, so the third
            // child starts line two.
            if (lineWidth > 0 && lineWidth + mItemSpacing + childWidth > maxWidth) {
                height += lineHeight + mLineSpacing;
                width = Math.max(width, lineWidth);
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? mItemSpacing : 0) + childWidth;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // The last line is added here, without a trailing line spacing.
        height += lineHeight;
        width = Math.max(width, lineWidth);
        // resolveSize keeps the wanted size within the spec: exactly the spec size under EXACTLY,
        // and at most the spec size under AT_MOST.
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Width comes from the final bounds, not from the measure spec.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop();
        int start = 0;
        while (start < getChildCount()) {
            // One line: the children that fit, then their height.
            int lineWidth = 0;
            int lineHeight = 0;
            int end = start;
            // The first visible child never breaks, so end moves past start at least once and the
            // outer loop always advances.
            while (end < getChildCount()) {
                View child = getChildAt(end);
                if (child.getVisibility() != GONE) {
                    int childWidth = child.getMeasuredWidth();
                    if (lineWidth > 0 && lineWidth + mItemSpacing + childWidth > maxWidth) {
                        break;
                    }
                    lineWidth += (lineWidth > 0 ? mItemSpacing : 0) + childWidth;
                    lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
                }
                end++;
            }
            int left = getPaddingLeft();
            for (int i = start; i < end; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                int childTop = top;
                // Example: with a line height of 50 and a child of 30, BOTTOM puts the child 20
                // below the line's top and CENTER_VERTICAL puts it 10 below; any other value keeps
                // it at the top.
                int vertical = mLineGravity & Gravity.VERTICAL_GRAVITY_MASK;
                if (vertical == Gravity.BOTTOM) {
                    childTop = top + lineHeight - child.getMeasuredHeight();
                } else if (vertical == Gravity.CENTER_VERTICAL) {
                    childTop = top + (lineHeight - child.getMeasuredHeight()) / 2;
                }
                child.layout(left, childTop, left + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
                left += child.getMeasuredWidth() + mItemSpacing;
            }
            top += lineHeight + mLineSpacing;
            start = end;
        }
    }
}
