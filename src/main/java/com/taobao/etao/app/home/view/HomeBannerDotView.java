/*
 * Measures and draws the page dots itself. setNum changes the count and asks for a new layout,
 * while setSelected only redraws. onMeasure and onDraw use the same sizes, so the measured width
 * fits the drawn row exactly.
 */
package com.taobao.etao.app.home.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of page dots under a banner or pager: one dot per page (setNum), the selected page's dot
 * drawn wider and brighter than the others.
 */
public class HomeBannerDotView extends View {
    private static final int NORMAL_COLOR = Color.parseColor("#66FFFFFF");
    private static final int SELECTED_COLOR = Color.parseColor("#FF5000");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * These sizes are converted to pixels once from the screen density: 6 dp dots, a 14 dp
     * selected dot and 6 dp gaps.
     */
    private final int mDotSize;
    private final int mSelectedWidth;
    private final int mSpace;
    private int mNum;
    private int mSelected;

    public HomeBannerDotView(Context context) {
        this(context, null);
    }

    public HomeBannerDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mDotSize = Math.round(6 * density);
        mSelectedWidth = Math.round(14 * density);
        mSpace = Math.round(6 * density);
    }

    public void setNum(int num) {
        mNum = num;
        // Keeps the selection inside the new count; a shrinking count resets it to the first dot.
        if (mSelected >= num) {
            mSelected = 0;
        }
        requestLayout();
        invalidate();
    }

    /**
     * The width does not depend on which dot is selected, so no new layout is needed.
     */
    public void setSelected(int position) {
        mSelected = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is one selected dot plus, for each other dot, its width and one gap. At
        // density 2 with five pages this gives 28 + 4 * (12 + 12) = 124 px before padding.
        int width = mNum <= 0 ? 0 : mSelectedWidth + (mNum - 1) * (mDotSize + mSpace);
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(mDotSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        // A radius of half the dot height makes round dots and a pill shape for the wider selected
        // one.
        float radius = mDotSize / 2f;
        for (int i = 0; i < mNum; i++) {
            int width = i == mSelected ? mSelectedWidth : mDotSize;
            mPaint.setColor(i == mSelected ? SELECTED_COLOR : NORMAL_COLOR);
            canvas.drawRoundRect(left, top, left + width, top + mDotSize, radius, radius, mPaint);
            left += width + mSpace;
        }
    }
}
