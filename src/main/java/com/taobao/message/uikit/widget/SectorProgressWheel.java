/*
 * Draws a white ring plus a filled slice for a 0..100 value. setProgress clamps the value and
 * invalidates. onDraw works out the stroke and bounds from the current size on every pass, and
 * switches the one shared paint between stroke and fill.
 */
package com.taobao.message.uikit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Upload progress over a media bubble: a ring with a sector growing clockwise from the top (0..100).
 */
public class SectorProgressWheel extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mProgress;

    public SectorProgressWheel(Context context) {
        this(context, null);
    }

    public SectorProgressWheel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SectorProgressWheel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(Color.WHITE);
    }

    public void setProgress(int progress) {
        // Out-of-range input is clamped, e.g. 130 becomes 100 and -5 becomes 0, so the sweep never
        // passes a full circle.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is a twentieth of the shorter side, but at least 2 px. A 100x60 view gets 3
        // and a 30x30 view gets 2; the oval is inset by it on every side.
        float stroke = Math.max(2f, Math.min(getWidth(), getHeight()) / 20f);
        mOval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        canvas.drawOval(mOval, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawArc(mOval, -90, mProgress * 360f / 100, true, mPaint);
    }
}
