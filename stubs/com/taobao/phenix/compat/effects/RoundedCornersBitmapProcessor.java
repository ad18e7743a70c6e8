/* Stand-in for the image library's rounded-corner effect (outside SDK): draws the bitmap into a rounded
 * rectangle of the target size (or the bitmap's own size when 0), inset by a margin, on chosen corners. */
package com.taobao.phenix.compat.effects;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.bitmap.BitmapSupplier;

public class RoundedCornersBitmapProcessor implements BitmapProcessor {

    public enum CornerType {
        ALL, TOP, BOTTOM, LEFT, RIGHT
    }

    private final int targetWidth;
    private final int targetHeight;
    private final int radius;
    private final int margin;
    private final CornerType cornerType;

    public RoundedCornersBitmapProcessor(int radius, int margin) {
        this(0, 0, radius, margin, CornerType.ALL);
    }

    public RoundedCornersBitmapProcessor(int targetWidth, int targetHeight, int radius, int margin) {
        this(targetWidth, targetHeight, radius, margin, CornerType.ALL);
    }

    public RoundedCornersBitmapProcessor(int targetWidth, int targetHeight, int radius, int margin, CornerType cornerType) {
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.radius = radius;
        this.margin = margin;
        this.cornerType = cornerType == null ? CornerType.ALL : cornerType;
    }

    @Override
    public String getId() {
        return "W" + targetWidth + "$H" + targetHeight + "$R" + radius + "$M" + margin + "$T" + cornerType.ordinal();
    }

    @Override
    public Bitmap process(String url, BitmapSupplier supplier, Bitmap in) {
        if (in == null) {
            return null;
        }
        int width = targetWidth > 0 ? targetWidth : in.getWidth();
        int height = targetHeight > 0 ? targetHeight : in.getHeight();
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(in, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        matrix.setScale(width / (float) in.getWidth(), height / (float) in.getHeight());
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        RectF rect = new RectF(margin, margin, width - margin, height - margin);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // Corners that stay square are filled over again.
        float half = Math.min(rect.width(), rect.height()) / 2f;
        switch (cornerType) {
            case TOP:
                canvas.drawRect(rect.left, rect.top + half, rect.right, rect.bottom, paint);
                break;
            case BOTTOM:
                canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom - half, paint);
                break;
            case LEFT:
                canvas.drawRect(rect.left + half, rect.top, rect.right, rect.bottom, paint);
                break;
            case RIGHT:
                canvas.drawRect(rect.left, rect.top, rect.right - half, rect.bottom, paint);
                break;
            default:
                break;
        }
        return out;
    }
}
