/*
 * Thin bar split into three equal segments, with a highlighted segment that follows a ViewPager's
 * scroll. notifyScroll converts the pager's scroll offset into a page index and a fraction. onDraw
 * paints the unselected color to the left, the highlight across one tab width, and the unselected
 * color to the right.
 */
package com.taobao.etao.detail.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 描述: 下方跟随viewpager切换而移动的线
 */
public class EtaoDetailIndicatorLineView extends View {

    /**
     * Number of tabs; the highlight is one tab's share of the width.
     */
    private int  mTabSize = 3;

    private int              mLeft     = 0;
    private int              mRight    = 0;
    private int              mPos      = 0;
    private float            mPercent  = 0;
    private int              mSelColor = 0xffff5700;
    private int              mUnSelColor = 0xffffffff;
    private Rect             mLeftRect = new Rect();
    private Rect             mMiddleRect = new Rect();
    private Rect             mRightRect = new Rect();
    private Paint            mNotSelectPaint;
    private Paint            mSelectPaint;

    public EtaoDetailIndicatorLineView(Context context) {
        this(context, null);
    }

    public EtaoDetailIndicatorLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSelectPaint = new Paint();
        mSelectPaint.setColor(mSelColor);
        mSelectPaint.setStyle(Paint.Style.FILL);

        mNotSelectPaint = new Paint();
        mNotSelectPaint.setColor(mUnSelColor);
        mNotSelectPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Example: a pager width of 1080 and scrollX of 1620 give mPos 1 and mPercent 0.5, so the
     * highlight sits halfway between the second and third tabs. A zero width, as before layout, is
     * skipped to avoid dividing by zero.
     */
    public void notifyScroll(ViewPager aViewPager) {
        int width = aViewPager.getWidth();
        int scrollX = aViewPager.getScrollX();
        if (width > 0) {
            mPercent = (scrollX % width) / (float)width;
            mPos = scrollX / width;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: a view width of 900 gives w 300; with mPos 1 and mPercent 0.5, mLeft is 450 and
        // mRight is 750.
        int w = getWidth() / mTabSize;
        mLeft = mPos * w + (int)(w * mPercent);
        mRight = mLeft + w;
        mLeftRect.set(0, 0, mLeft, getHeight());
        mMiddleRect.set(mLeft, 0, mRight, getHeight());
        mRightRect.set(mRight, 0, getWidth(), getHeight());
        canvas.drawRect(mLeftRect, mNotSelectPaint);
        canvas.drawRect(mMiddleRect, mSelectPaint);
        canvas.drawRect(mRightRect, mNotSelectPaint);
    }
}
