/*
 * Draws a bitmap stretched to fill the drawable's bounds and clipped to a rounded rectangle,
 * optionally over a solid background and inside a solid border. The chained setters only store
 * values, and draw reads them again on every call. A single Paint is shared by the color fills and
 * the bitmap fill, so draw resets its shader, style and alpha between passes. Each public method
 * first hands the call to $ipChange when it is set and returns that result instead of running its
 * own body.
 */
package com.alibaba.ariver.zebra.graphics.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * Drawable for round image.
 */
public class RoundImageDrawable extends Drawable {
    /**
     * Static handler checked at the top of each public method; when non-null, the call is
     * forwarded to it with a signature string naming the method.
     */
    public static transient volatile IpChange $ipChange;


    /**
     * A background equal to exactly this value skips the background pass, and with a border it
     * also selects the stroke path in draw.
     */
    public static final int COLOR_TRANSPARENT = 0;
    public static final int COLOR_DEFAULT = Color.WHITE;

    private Bitmap mBitmap;
    private Matrix mBitmapMatrix;
    private BitmapShader mBitmapShader;

    private Paint mPaint;

    /**
     * Reused scratch rectangle, reset from the bounds at each draw before any inset is applied.
     */
    private RectF mRoundRect;

    private int mBackgroundColor = COLOR_TRANSPARENT;
    private int mBorderColor = COLOR_DEFAULT;
    private int mBorderWidth;
    private int mBorderRadius;
    /**
     * Drawable alpha, 0 to 255, combined with each fill color's own alpha in setPaintColor.
     */
    private int mAlpha = 255;

    public RoundImageDrawable(Bitmap bitmap) {
        mBitmap = bitmap;
        // CLAMP repeats edge pixels, but the matrix set in draw scales the bitmap to cover the
        // bounds exactly.
        mBitmapShader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        mBitmapMatrix = new Matrix();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mRoundRect = new RectF();
    }

    public RoundImageDrawable setBackgroundColor(int color) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (RoundImageDrawable) ipChange.ipc$dispatch("setBackgroundColor.(I)Lcom/alibaba/ariver/zebra/graphics/drawable/RoundImageDrawable;", new Object[] { this, Integer.valueOf(color) });
        }

        mBackgroundColor = color;
        return this;
    }

    public RoundImageDrawable setBorderRadius(int radius) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (RoundImageDrawable) ipChange.ipc$dispatch("setBorderRadius.(I)Lcom/alibaba/ariver/zebra/graphics/drawable/RoundImageDrawable;", new Object[] { this, Integer.valueOf(radius) });
        }

        mBorderRadius = radius;
        return this;
    }

    public RoundImageDrawable setBorderWidth(int width) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (RoundImageDrawable) ipChange.ipc$dispatch("setBorderWidth.(I)Lcom/alibaba/ariver/zebra/graphics/drawable/RoundImageDrawable;", new Object[] { this, Integer.valueOf(width) });
        }

        mBorderWidth = width;
        return this;
    }

    public RoundImageDrawable setBorderColor(int color) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (RoundImageDrawable) ipChange.ipc$dispatch("setBorderColor.(I)Lcom/alibaba/ariver/zebra/graphics/drawable/RoundImageDrawable;", new Object[] { this, Integer.valueOf(color) });
        }

        mBorderColor = color;
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("draw.(Landroid/graphics/Canvas;)V", new Object[] { this, canvas });
            return;
        }

        Rect bound = getBounds();
        float width = bound.width();
        float height =  bound.height();

        // An empty bounds draws nothing, which also skips the scale computation.
        if (width == 0 || height == 0) {
            return;
        }
        // Each axis is scaled on its own, so the bitmap is stretched and its aspect ratio is not
        // kept; for example, 200x100 bounds with a 100x100 bitmap give scaleX 2 and scaleY 1.
        float scaleX = width / mBitmap.getWidth();
        float scaleY = height / mBitmap.getHeight();

        mBitmapMatrix.setScale(scaleX, scaleY);
        // The scale is applied first and then the translation, so the bitmap's origin lands on the
        // top-left of the bounds.
        mBitmapMatrix.postTranslate(bound.left, bound.top);
        mBitmapShader.setLocalMatrix(mBitmapMatrix);

        // The shader from a previous draw would override the solid colors below
        mPaint.setShader(null);

        mRoundRect.set(bound);
        float cornerRadius = mBorderRadius;

        if (mBorderWidth > 0) {
            //Handle rounded borders
            setPaintColor(mBorderColor);
            if (mBackgroundColor != COLOR_TRANSPARENT) {
                //Fill the whole area with the border color; the inner area is painted over below
                canvas.drawRoundRect(mRoundRect, cornerRadius, cornerRadius, mPaint);
            }
            else {
                //Use Paint stroke for rounded corners
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(mBorderWidth);
                // A stroke is centered on its path, so the rectangle is inset by half the width to
                // keep the outer edge on the bounds, and the radius shrinks by the same amount;
                // for example, radius 10 and width 4 give an inset of 2 and a radius of 8, clamped
                // at 0.
                float outerRadius = mBorderRadius - 0.5f*mBorderWidth;
                outerRadius = outerRadius > 0 ? outerRadius : 0;
                float inset = 0.5f*mBorderWidth;
                mRoundRect.set(bound.left + inset, bound.top + inset, bound.right - inset, bound.bottom - inset);
                canvas.drawRoundRect(mRoundRect, outerRadius, outerRadius, mPaint);
                // Restores FILL so the background and bitmap passes below fill their shapes
                // instead of stroking them.
                mPaint.setStyle(Paint.Style.FILL);
            }
            // The inner area starts a full border width inside the bounds; for example, radius 10
            // and width 4 leave an inner radius of 6, and a border wider than the radius leaves
            // square inner corners.
            cornerRadius = mBorderRadius - mBorderWidth;
            cornerRadius = cornerRadius > 0 ? cornerRadius : 0;
            mRoundRect.set(bound.left + mBorderWidth, bound.top + mBorderWidth, bound.right - mBorderWidth, bound.bottom - mBorderWidth);
            if (mBackgroundColor != COLOR_TRANSPARENT) {
                setPaintColor(mBackgroundColor);
                canvas.drawRoundRect(mRoundRect, cornerRadius, cornerRadius, mPaint);
            }
            // setPaintColor may have lowered the paint alpha, so the drawable alpha is restored
            // before the bitmap pass.
            mPaint.setAlpha(mAlpha);
            mPaint.setShader(mBitmapShader);
            canvas.drawRoundRect(mRoundRect, cornerRadius, cornerRadius, mPaint);
        }
        else {
            // Without a border, the background and the bitmap both cover the full bounds with the
            // unchanged corner radius.
            if (mBackgroundColor != COLOR_TRANSPARENT) {
                setPaintColor(mBackgroundColor);
                canvas.drawRoundRect(mRoundRect, cornerRadius, cornerRadius, mPaint);
            }
            mPaint.setAlpha(mAlpha);
            mPaint.setShader(mBitmapShader);
            canvas.drawRoundRect(mRoundRect, cornerRadius, cornerRadius, mPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("setAlpha.(I)V", new Object[] { this, Integer.valueOf(alpha) });
            return;
        }

        // Stored so that setPaintColor can scale later color fills; the bitmap pass reapplies it
        // directly.
        mAlpha = alpha;
        mPaint.setAlpha(alpha);
    }

    private void setPaintColor(int color) {
        mPaint.setColor(color);
        // Multiplies the color's own alpha by the drawable alpha; for example, color alpha 128
        // with mAlpha 128 gives 64.
        mPaint.setAlpha(Color.alpha(color) * mAlpha / 255);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("setColorFilter.(Landroid/graphics/ColorFilter;)V", new Object[] { this, colorFilter });
            return;
        }

        mPaint.setColorFilter(colorFilter);
    }

    /**
     * Throws InstantReloadException for any method name, and the catch passes it on unchanged
     * through rethrow$.
     */
    public static Object ipc$super(RoundImageDrawable drawable, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/alibaba/ariver/zebra/graphics/drawable/RoundImageDrawable"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    @Override
    public int getOpacity() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return ((Number) ipChange.ipc$dispatch("getOpacity.()I", new Object[] { this })).intValue();
        }

        // Always reports TRANSLUCENT, because the rounded corners and a transparent background
        // leave pixels unpainted.
        return PixelFormat.TRANSLUCENT;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
