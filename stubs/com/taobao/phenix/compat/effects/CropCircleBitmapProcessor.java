/* Stand-in for the image library's circle-crop effect (outside SDK): crops the bitmap to its centred
 * circle, with an optional ring whose width is a share (strokeRatio, in percent of the radius) of it. */
package com.taobao.phenix.compat.effects;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.bitmap.BitmapSupplier;

public class CropCircleBitmapProcessor implements BitmapProcessor {

    private final float strokeRatio;
    private final int strokeColor;

    public CropCircleBitmapProcessor() {
        this(0f, 0);
    }

    public CropCircleBitmapProcessor(float strokeRatio, int strokeColor) {
        this.strokeRatio = strokeRatio;
        this.strokeColor = strokeColor;
    }

    @Override
    public String getId() {
        return "CropCircle$" + strokeRatio + "$" + strokeColor;
    }

    @Override
    public Bitmap process(String url, BitmapSupplier supplier, Bitmap in) {
        if (in == null) {
            return null;
        }
        int size = Math.min(in.getWidth(), in.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(in, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        matrix.setTranslate(-(in.getWidth() - size) / 2f, -(in.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        float radius = size / 2f;
        canvas.drawCircle(radius, radius, radius, paint);
        if (strokeRatio > 0) {
            float stroke = radius * strokeRatio / 100f;
            Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
            ring.setStyle(Paint.Style.STROKE);
            ring.setStrokeWidth(stroke);
            ring.setColor(strokeColor);
            canvas.drawCircle(radius, radius, radius - stroke / 2f, ring);
        }
        return out;
    }
}
