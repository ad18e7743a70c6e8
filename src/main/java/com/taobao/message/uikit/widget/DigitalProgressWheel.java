/*
 * Draws progress from 0 to 100 as a white arc running clockwise from the top, with the percentage
 * in white 12sp text at its centre. setProgress stores the value and redraws. The arc's stroke
 * width is worked out from the view's size on every draw.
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
 * Upload progress over an image bubble: an arc growing clockwise with the percentage written in
 * its middle (0..100).
 */
public class DigitalProgressWheel extends View {

    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mProgress;

    public DigitalProgressWheel(Context context) {
        this(context, null);
    }

    public DigitalProgressWheel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DigitalProgressWheel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mArcPaint.setColor(Color.WHITE);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setProgress(int progress) {
        // Values outside the range are clamped: 120 shows 100% and a full circle, and -5 shows 0%.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is one fifteenth of the shorter side, at least 2px, so a 90px view gets a 6px
        // stroke.
        float stroke = Math.max(2f, Math.min(getWidth(), getHeight()) / 15f);
        mArcPaint.setStrokeWidth(stroke);
        // The stroke is centred on the oval's edge, so insetting the oval by the full stroke keeps
        // the whole arc inside the view.
        mOval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        // -90 degrees starts the arc at the top. 25% sweeps 90 degrees.
        canvas.drawArc(mOval, -90, mProgress * 360f / 100, false, mArcPaint);
        // Subtracting half of ascent plus descent from the middle centres the text vertically in
        // the view.
        float y = getHeight() / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
        canvas.drawText(mProgress + "%", getWidth() / 2f, y, mTextPaint);
    }
}
