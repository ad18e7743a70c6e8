/*
 * Draws a full translucent ring as a track with a white, round-capped arc over it; setProgress
 * clamps the value to 0..100 and redraws.
 */
package com.taobao.taolive.room.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top as the progress goes from 0 to 100.
 */
public class CircularProgressBar extends View {
    private static final float MAX = 100.0f;

    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private float mProgress;

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 3dp in pixels: at density 3.0 the stroke is 9 px wide.
        float stroke = 3 * context.getResources().getDisplayMetrics().density;
        mBackgroundPaint.setStyle(Paint.Style.STROKE);
        mBackgroundPaint.setStrokeWidth(stroke);
        mBackgroundPaint.setColor(0x33FFFFFF);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(stroke);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(Color.WHITE);
    }

    public void setProgress(float progress) {
        // Out-of-range values are clamped: 150 becomes 100 and -5 becomes 0.
        mProgress = Math.max(0.0f, Math.min(MAX, progress));
        invalidate();
    }

    public float getProgress() {
        return mProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = mProgressPaint.getStrokeWidth() / 2;
        // Inset by half the stroke so the stroke stays inside the padded area rather than being
        // clipped at the edges; a non-square view gives an oval.
        mBounds.set(getPaddingLeft() + half, getPaddingTop() + half, getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawArc(mBounds, 0, 360, false, mBackgroundPaint);
        // Starts at -90 degrees (the top) and sweeps clockwise: progress 25 sweeps 90 degrees and
        // ends at the right.
        canvas.drawArc(mBounds, -90, 360 * mProgress / MAX, false, mProgressPaint);
    }
}
