package com.cyrarex.kakalib.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Marks where a code was found: the code's rectangle in preview-frame coordinates is mapped onto
 * this view (the preview is shown turned by 90 degrees) and drawn for a moment.
 */
public class CameraLocateView extends View {

    private static final long SHOW_MS = 800;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private KakaLibBarCodeScanView boxView;
    private Point cameraResolution;
    private RectF target;

    public CameraLocateView(Context context) {
        this(context, null);
    }

    public CameraLocateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GREEN);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setBoxView(KakaLibBarCodeScanView boxView) {
        this.boxView = boxView;
    }

    public void setCameraResolution(Point cameraResolution) {
        this.cameraResolution = cameraResolution;
    }

    /** May be called from the decode thread. */
    public void setRects(Rect rect) {
        if (cameraResolution == null || rect == null) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        // Frame x runs down the screen and frame y runs right to left once turned by 90 degrees.
        float sx = h / (float) cameraResolution.x;
        float sy = w / (float) cameraResolution.y;
        final RectF mapped = new RectF(w - rect.bottom * sy, rect.left * sx, w - rect.top * sy, rect.right * sx);
        post(new Runnable() {
            @Override
            public void run() {
                target = mapped;
                invalidate();
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        target = null;
                        invalidate();
                    }
                }, SHOW_MS);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (target != null) {
            canvas.drawRect(target, paint);
        }
    }
}
