/*
 * Draws a horizontal bar split into mTotal equal slots. The slot for the current page is filled
 * with the selected colour and the rest with the background colour. pageChanged stores the page
 * index, onScrolled stores a scroll offset and requests a redraw, and initView supplies the
 * ViewPager whose page margin enters the position math. The highlight moves smoothly because
 * onDraw turns the scroll beyond the current page into a share of one slot.
 */
package com.cyrarex.mobile.wanke.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.taobao.etao.R;

public class IndicatorLineView extends View {

    private int mTotal = 2;
    private int mCurrent = 0;
    private int mPerItemWidth;
    private int mCurrentScroll;
    private ViewPager mViewPager;

    public IndicatorLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public IndicatorLineView(Context context) {
        this(context, null);
    }

    public IndicatorLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * total sets the slot count; onDraw handles 0 by treating the whole width as one slot.
     */
    public void initView(ViewPager viewPager, int total) {
        mViewPager = viewPager;
        mTotal = total;
    }

    /**
     * Only stores the index; the bar is not redrawn until the next onScrolled or another
     * invalidate.
     */
    public void pageChanged(int current) {
        mCurrent = current;
    }

    /**
     * width is a scroll position in pixels, which onDraw compares with the current page index
     * times the page width plus margin.
     */
    public void onScrolled(int width) {
        this.mCurrentScroll = width;
        invalidate();
    }

    /**
     * @return the mTotal
     */
    public int getTotal() {
        return mTotal;
    }

    /**
     * @param total
     *            the mTotal to set
     */
    public void setTotal(int total) {
        this.mTotal = total;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paintSelected = new Paint();
        paintSelected.setColor(getResources().getColor(R.color.app_indicator_selected_background));
        paintSelected.setStyle(Paint.Style.FILL);
        Paint paintUnSelected = new Paint();
        paintUnSelected.setColor(getResources().getColor(R.color.app_indicator_background));
        paintUnSelected.setStyle(Paint.Style.FILL);
        float scrollTo = 0;
        if (mTotal != 0) {
            // Integer division: a 1080 px view with 3 slots gives 360 px per slot, and any
            // leftover pixels fall into the last unselected area.
            mPerItemWidth = getWidth() / mTotal;
            if (mViewPager != null) {
                // Each pager page is taken to span this view's width plus the page margin, so
                // subtracting the current pages leaves the drag into the next page, divided by
                // mTotal to fit one slot. With width 1080, margin 0, current 1 and scroll 1620,
                // this gives (1620 - 1080) / 3 = 180, half a slot to the right.
                scrollTo = (mCurrentScroll - (mCurrent) * (getWidth() + mViewPager.getPageMargin()))
                        / mTotal;
            } else {
                scrollTo = (mCurrentScroll - (mCurrent) * getWidth()) / mTotal;
            }
        } else {
            scrollTo = mCurrentScroll;
            mPerItemWidth = getWidth();
        }
        float margin = 0;
        // margin stays 0, so the highlight spans a full slot: with current 1, slot 360 and
        // scrollTo 180, it runs from 540 to 900.
        int left_x = (int)(mCurrent * mPerItemWidth + margin + scrollTo);
        int right_x = (int)((mCurrent + 1) * mPerItemWidth - margin + scrollTo);
        // Paints three strips: unselected left of the highlight, the selected highlight, then
        // unselected up to the full width.
        canvas.drawRect(new Rect(0, 0, left_x, getHeight()), paintUnSelected);
        canvas.drawRect(new Rect(left_x, 0, right_x, getHeight()), paintSelected);
        canvas.drawRect(new Rect(right_x, 0, getWidth(), getHeight()), paintUnSelected);
    };
}
