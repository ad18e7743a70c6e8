/*
 * Draws a horizontal tab indicator that slides with a ViewPager. The indicator is a selected-color
 * segment one tab wide, with not-selected fill on both sides. An outside caller passes pager
 * scroll to notifyScroll, which stores a page index and a fractional offset and asks for a redraw.
 * onDraw turns those two values into three rectangles. setInitScrollX supplies an offset that is
 * added to the pager scroll before it is split.
 */
package com.taobao.sns.app.topic.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.taobao.etao.R;

public class IndicatorLineView extends View {
    private int     mInitScrollX;
    public  int     mLeft            = 0;
    private int     mRight           = 0;
    private int     mTabSize         = 1;
    private int     mPos             = 0;
    private float   mPercent         = 0.0f;

    private Paint   mSelectPaint;
    private Paint   mNotSelectPaint;

    private int     mBarColor        = 0xFFFF3800;                   // 指示器的选中颜色
    private int     mNotSelectColor  = 0xFFFFFFFF;

    private Rect    mLeftRect;
    private Rect    mMiddleRect;
    private Rect    mRightRect;

    public IndicatorLineView(Context context) {
        this(context, null);
    }

    public IndicatorLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Indicator);
        // Tab count comes from the first Indicator styleable attribute and defaults to 1; it must
        // be at least 1, since onDraw divides the view width by it.
        mTabSize = ta.getInt(0, 1);
        ta.recycle();

        // The resource color replaces the field's initial value, so the selected paint below is
        // built with it.
        mBarColor = getResources().getColor(R.color.is_main);

        mLeftRect = new Rect();
        mMiddleRect = new Rect();
        mRightRect = new Rect();

        mSelectPaint = new Paint();
        mSelectPaint.setColor(mBarColor);
        mSelectPaint.setStyle(Paint.Style.FILL);

        mNotSelectPaint = new Paint();
        mNotSelectPaint.setColor(mNotSelectColor);
        mNotSelectPaint.setStyle(Paint.Style.FILL);
    }

    public void setInitScrollX(int scrollX) {
        mInitScrollX = scrollX;
    }

    // 提供手势处理的位置, 提供外围类更新指示器
    public void notifyScroll(ViewPager viewPager) {
        int width = viewPager.getWidth();
        int scrollX = viewPager.getScrollX() + mInitScrollX;
        // Splits the shifted scroll into a page index and a fraction; for example, pager width
        // 1080 and scrollX 1620 give mPos 1 and mPercent 0.5. The pager must be laid out, because
        // its width is the divisor.
        mPercent = ((float) (scrollX % width) / (float) width);
        mPos = scrollX / width;

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The segment is one tab wide, and its left edge moves by whole tabs plus the fraction;
        // for example, view width 600 with 2 tabs, mPos 0 and mPercent 0.5 give mLeft 150 and
        // mRight 450.
        int w = getWidth() / mTabSize;
        mLeft = mPos * w + (int) ((float) w * mPercent);
        mRight = mLeft + w;

        mLeftRect.set(0, 0, mLeft, getHeight());
        mMiddleRect.set(mLeft, 0, mRight, getHeight());
        mRightRect.set(mRight, 0, getWidth(), getHeight());

        // Together the three rects span the full width and height, so everything outside the
        // selected segment is painted with the not-selected color.
        canvas.drawRect(mLeftRect, mNotSelectPaint);
        canvas.drawRect(mMiddleRect, mSelectPaint);
        canvas.drawRect(mRightRect, mNotSelectPaint);
    }
}
