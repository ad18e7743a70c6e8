package com.taobao.etao.newcart.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.taobao.sns.utils.LocalDisplay;

/**
 * The pull indicator of the cart's pull-to-refresh header: a ring that closes as the list is
 * pulled down, full once the pull reaches the refresh distance.
 */
public class CartCustomProgressBar extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mPercent;

    public CartCustomProgressBar(Context context) {
        this(context, null);
    }

    public CartCustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(LocalDisplay.dp2px(2));
        mPaint.setColor(0xFFFF5000);
    }

    /** scale: the share of the refresh distance pulled so far (1 and more: full). */
    public void onPullDownDistance(float scale) {
        mPercent = Math.max(0f, Math.min(1f, scale));
        invalidate();
    }

    public void reset() {
        mPercent = 0f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = mPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight()) - stroke;
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        mRect.set(left, top, left + size, top + size);
        canvas.drawArc(mRect, -90, 360 * mPercent, false, mPaint);
    }
}
