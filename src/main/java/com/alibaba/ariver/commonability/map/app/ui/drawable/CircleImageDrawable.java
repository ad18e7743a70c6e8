/*
 * Draws a bitmap clipped to a circle, with an optional ring of a solid colour around it. The
 * constructor builds a clamped BitmapShader and fixes the radius at half the bitmap's smaller
 * side; setStrokeWidth and setStrokeColor chain and only affect later draws. draw centres the
 * circle at half the bitmap size measured from the canvas origin, and the intrinsic size is the
 * bitmap size, so the circle lines up with bounds that start at the origin at that size. One Paint
 * serves both ring and image, switching shader, colour and alpha between the two calls.
 */
package com.alibaba.ariver.commonability.map.app.ui.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class CircleImageDrawable extends Drawable {
    /**
     * Same static hook pattern as in the other drawables: while null, every method runs its own
     * body.
     */
    public static transient volatile IpChange $ipChange;
    private static final int COLOR_DEFAULT = -1;
    private Bitmap mBitmap;
    private BitmapShader mBitmapShader;
    private Paint mPaint;
    /**
     * Fixed in the constructor, so a wider stroke shrinks the image circle rather than enlarging
     * the outer one.
     */
    private int mRadius;
    private int mStrokeColor = -1;
    /**
     * Zero by default, which disables the ring.
     */
    private int mStrokeWidth;

    public int getOpacity() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getOpacity.()I", new Object[]{this})).intValue();
        }
        return -3;
    }

    /**
     * The bitmap must be non-null because its size is read here. Example: an 80x60 bitmap gives
     * radius 30, and integer division rounds down, so 81x61 also gives 30.
     */
    public CircleImageDrawable(Bitmap bitmap) {
        this.mBitmap = bitmap;
        this.mBitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        this.mPaint = new Paint();
        this.mPaint.setAntiAlias(true);
        this.mRadius = Math.min(this.mBitmap.getWidth(), this.mBitmap.getHeight()) / 2;
    }

    public CircleImageDrawable setStrokeWidth(int strokeWidth) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (CircleImageDrawable) ipChange.ipc$dispatch("setStrokeWidth.(I)Lcom/alibaba/ariver/commonability/map/app/ui/drawable/CircleImageDrawable;", new Object[]{this, new Integer(strokeWidth)});
        }
        this.mStrokeWidth = strokeWidth;
        return this;
    }

    public CircleImageDrawable setStrokeColor(int strokeColor) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (CircleImageDrawable) ipChange.ipc$dispatch("setStrokeColor.(I)Lcom/alibaba/ariver/commonability/map/app/ui/drawable/CircleImageDrawable;", new Object[]{this, new Integer(strokeColor)});
        }
        this.mStrokeColor = strokeColor;
        return this;
    }

    public void draw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("draw.(Landroid/graphics/Canvas;)V", new Object[]{this, canvas});
            return;
        }
        int strokeWidth = this.mStrokeWidth;
        // The ring is drawn only when the stroke is positive and leaves an inner radius above 1;
        // otherwise the image fills the whole radius. With radius 30, width 4 passes (26 > 1) but
        // width 29 falls back (1 is not > 1).
        if (strokeWidth > 0 && this.mRadius - strokeWidth > 1) {
            int alpha = this.mPaint.getAlpha();
            // The shader must be cleared so the ring takes the flat stroke colour instead of
            // bitmap pixels.
            this.mPaint.setShader(null);
            this.mPaint.setColor(this.mStrokeColor);
            // Scales the stroke colour's own alpha by the paint alpha saved before setColor
            // overwrote it. Stroke alpha 128 with paint alpha 128 gives 128*128/255 = 64.
            this.mPaint.setAlpha((this.mStrokeColor >>> 24) * alpha / 255);
            canvas.drawCircle((float) (this.mBitmap.getWidth() / 2), (float) (this.mBitmap.getHeight() / 2), (float) this.mRadius, this.mPaint);
            // Restores colour, saved alpha and shader so the paint is back in its image state for
            // the inner circle and for later draws.
            this.mPaint.setColor(-1);
            this.mPaint.setAlpha(alpha);
            this.mPaint.setShader(this.mBitmapShader);
            // The inner circle is drawn over the ring with radius mRadius minus the stroke width,
            // so only a band of that width stays visible: 26 inside 30 in the example.
            canvas.drawCircle((float) (this.mBitmap.getWidth() / 2), (float) (this.mBitmap.getHeight() / 2), (float) (this.mRadius - this.mStrokeWidth), this.mPaint);
            return;
        }
        // Needed on the first draw as well, because the constructor builds the shader but never
        // attaches it to the paint.
        this.mPaint.setShader(this.mBitmapShader);
        canvas.drawCircle((float) (this.mBitmap.getWidth() / 2), (float) (this.mBitmap.getHeight() / 2), (float) this.mRadius, this.mPaint);
    }

    public int getIntrinsicWidth() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getIntrinsicWidth.()I", new Object[]{this})).intValue();
        }
        return this.mBitmap.getWidth();
    }

    public int getIntrinsicHeight() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getIntrinsicHeight.()I", new Object[]{this})).intValue();
        }
        return this.mBitmap.getHeight();
    }

    /**
     * The alpha lives on the shared paint, and the ring path saves and restores it, so it applies
     * to both the image and the ring.
     */
    public void setAlpha(int alpha) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setAlpha.(I)V", new Object[]{this, new Integer(alpha)});
        } else {
            this.mPaint.setAlpha(alpha);
        }
    }

    /**
     * The filter stays on the shared paint, so it affects the ring and the image alike.
     */
    public void setColorFilter(ColorFilter colorFilter) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setColorFilter.(Landroid/graphics/ColorFilter;)V", new Object[]{this, colorFilter});
        } else {
            this.mPaint.setColorFilter(colorFilter);
        }
    }

    /**
     * Never returns normally: for any name it throws an InstantReloadException with the name and
     * its hash code, and a null name fails at hashCode instead. Either throwable is rethrown
     * unchecked.
     */
    public static Object ipc$super(CircleImageDrawable drawable, String name, Object... args) {
        try {
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", name, Integer.valueOf(name.hashCode()), "com/alibaba/ariver/commonability/map/app/ui/drawable/CircleImageDrawable"));
        } catch (Throwable e) {
            throw rethrow$(e);
        }
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // Type erasure makes this cast a no-op, so the throwable escapes as itself while the
        // compiler treats it as unchecked.
        throw (T) thrown;
    }
}
