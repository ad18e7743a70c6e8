/*
 * Draws progress as a pie chart: a white ring just inside the view's edges and a filled white
 * sector that grows clockwise from the top as progress rises from 0 to 100.
 */
package com.taobao.message.uibiz.mediaviewer.view.videoplayer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Download progress of a video: a circle outline filled as a sector from 0 to 100 percent.
 */
public class SectorProgressWheel extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;

    public SectorProgressWheel(Context context) {
        this(context, null);
    }

    public SectorProgressWheel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SectorProgressWheel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.WHITE);
    }

    public void setProgress(float progress) {
        // Clamps the value, so 150 draws a full circle and -5 an empty one, then requests a
        // redraw.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is a twentieth of the shorter side but never less than 2px: 100px gives 5,
        // 30px gives 2.
        float stroke = Math.max(2f, Math.min(getWidth(), getHeight()) / 20f);
        // Inset by the stroke width so the ring is not clipped at the view's edges.
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        canvas.drawOval(oval, paint);
        paint.setStyle(Paint.Style.FILL);
        // -90 degrees is the top of the circle; 25 percent sweeps 90 degrees, and useCenter closes
        // the arc into a sector.
        canvas.drawArc(oval, -90, progress * 360 / 100, true, paint);
    }
}
