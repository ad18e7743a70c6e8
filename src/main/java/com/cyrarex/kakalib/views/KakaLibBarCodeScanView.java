/*
 * Draws a scan frame: eight short orange strokes at the corners, and a horizontal line that moves
 * from top to bottom every two seconds and then jumps back to the top. The animation needs no
 * timer, because each onDraw posts the next redraw 30 ms later while the view is visible.
 * setVisibility restarts the sweep at the top whenever the view turns visible again.
 */
package com.cyrarex.kakalib.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The scan box over the camera preview: corner marks and a line that sweeps down while the view
 * is visible.
 */
public class KakaLibBarCodeScanView extends View {

    /**
     * Length of one sweep in milliseconds; onDraw takes the elapsed time modulo this value.
     */
    private static final long SWEEP_MS = 2000;

    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long startTime = System.currentTimeMillis();

    public KakaLibBarCodeScanView(Context context) {
        this(context, null);
    }

    public KakaLibBarCodeScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke widths are multiplied by density, so they come out as 3 and 2 dp on any screen.
        float density = getResources().getDisplayMetrics().density;
        cornerPaint.setColor(Color.rgb(0xff, 0x66, 0x00));
        cornerPaint.setStrokeWidth(3 * density);
        linePaint.setColor(Color.argb(0xcc, 0xff, 0x66, 0x00));
        linePaint.setStrokeWidth(2 * density);
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibility == VISIBLE && getVisibility() != VISIBLE) {
            startTime = System.currentTimeMillis();
        }
        super.setVisibility(visibility);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // Each corner arm is a tenth of the shorter side, so a 400 by 300 view gets 30 px arms.
        float len = Math.min(w, h) / 10f;
        canvas.drawLine(0, 0, len, 0, cornerPaint);
        canvas.drawLine(0, 0, 0, len, cornerPaint);
        canvas.drawLine(w, 0, w - len, 0, cornerPaint);
        canvas.drawLine(w, 0, w, len, cornerPaint);
        canvas.drawLine(0, h, len, h, cornerPaint);
        canvas.drawLine(0, h, 0, h - len, cornerPaint);
        canvas.drawLine(w, h, w - len, h, cornerPaint);
        canvas.drawLine(w, h, w, h - len, cornerPaint);
        // Example: 4500 ms after startTime, 4500 % 2000 = 500, so progress is 0.25 and the line
        // sits a quarter of the way down.
        float progress = ((System.currentTimeMillis() - startTime) % SWEEP_MS) / (float) SWEEP_MS;
        float y = h * progress;
        canvas.drawLine(0, y, w, y, linePaint);
        // The redraw loop ends once the view is no longer visible.
        if (getVisibility() == VISIBLE) {
            postInvalidateDelayed(30);
        }
    }
}
