package com.taobao.etao.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.taobao.sns.utils.LocalDisplay;

/**
 * The 2 dp bar under a title row of four fixed titles: it is a quarter of the row wide and is
 * drawn at the x offset the title view gives while the pager scrolls.
 */
public class CommonViewpagerTitleIndicator extends View {
    private static final int TITLE_COUNT = 4;
    private final Paint mPaint = new Paint();
    private int mX;

    public CommonViewpagerTitleIndicator(Context context) {
        this(context, null);
    }

    public CommonViewpagerTitleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint.setColor(0xFFFB3434);
    }

    public void notifyScroll(int x) {
        mX = x;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() / TITLE_COUNT;
        int barWidth = width / 2;
        int left = mX + (width - barWidth) / 2;
        canvas.drawRect(left, getHeight() - LocalDisplay.dp2px(2f), left + barWidth, getHeight(), mPaint);
    }
}
