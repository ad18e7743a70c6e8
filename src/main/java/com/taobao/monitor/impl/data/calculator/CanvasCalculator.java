package com.taobao.monitor.impl.data.calculator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Coverage as the share of pixels that differ from the background once the content view is drawn
 * (at a quarter of its size) onto a canvas the size of the root view.
 */
public class CanvasCalculator implements ICalculator {

    private static final int SCALE = 4;

    private final View rootView;
    private final View contentView;

    public CanvasCalculator(View rootView, View contentView) {
        this.rootView = rootView;
        this.contentView = contentView;
    }

    @Override
    public float calculate() {
        if (rootView == null || contentView == null) {
            return 0;
        }
        int width = rootView.getWidth() / SCALE;
        int height = rootView.getHeight() / SCALE;
        if (width <= 0 || height <= 0) {
            return 0;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.scale(1f / SCALE, 1f / SCALE);
            contentView.draw(canvas);
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            int background = pixels[0];
            int drawn = 0;
            for (int pixel : pixels) {
                if (pixel != background) {
                    drawn++;
                }
            }
            return (float) drawn / pixels.length;
        } finally {
            bitmap.recycle();
        }
    }
}
