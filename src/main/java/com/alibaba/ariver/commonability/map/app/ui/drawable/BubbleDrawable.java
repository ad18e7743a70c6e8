/*
 * Draws a speech-bubble background: a rounded rectangle with a downward-pointing triangle centred
 * under its bottom edge. Each shape is painted twice, first with a shadow-only paint and then with
 * a fill paint. Builder collects the colours, corner radius, shadow radius and triangle height and
 * hands them to the private constructor, which sets up the two paints. onBoundsChange must run
 * before draw paints anything, because it computes the inset rectangle and the triangle path. Most
 * methods first check the static $ipChange hook and, when it is set, forward the call through
 * ipc$dispatch instead of running their own body.
 */
package com.alibaba.ariver.commonability.map.app.ui.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class BubbleDrawable extends Drawable {
    /**
     * Static hook shared by every instance and by Builder's own copy of the pattern; while it is
     * null the instanceof checks fail and each method runs its own body.
     */
    public static transient volatile IpChange $ipChange;
    private Paint mBgPaint;
    /**
     * Null until the first onBoundsChange; draw skips painting while this or mTrianglePath is
     * null.
     */
    private RectF mRect;
    private int mShadowRadius;
    private Paint mShadowPaint;
    private int mShapeRadius;
    private Path mTrianglePath;
    private int mTriangleHeight;

    /**
     * Holds mutable defaults; each setter returns this so calls chain, and builder() can be called
     * more than once, each time creating a new drawable from the current values.
     */
    public static class Builder {
        public static transient volatile IpChange $ipChange;
        /**
         * Passed unchanged to the fill paint's setColor by the constructor.
         */
        private int mBgColor = 268435455;
        private int mShadowColor = 419430400;
        /**
         * Used directly as canvas units; nothing here scales these values by screen density.
         */
        private int mShadowRadius = 4;
        private int mShapeRadius = 8;
        private int mTriangleHeight = 8;

        public Builder setShapeRadius(int shapeRadius) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("setShapeRadius.(I)Lcom/alibaba/ariver/commonability/map/app/ui/drawable/BubbleDrawable$Builder;", new Object[]{this, new Integer(shapeRadius)});
            }
            this.mShapeRadius = shapeRadius;
            return this;
        }

        public Builder setShadowColor(int shadowColor) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("setShadowColor.(I)Lcom/alibaba/ariver/commonability/map/app/ui/drawable/BubbleDrawable$Builder;", new Object[]{this, new Integer(shadowColor)});
            }
            this.mShadowColor = shadowColor;
            return this;
        }

        public Builder setShadowRadius(int shadowRadius) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("setShadowRadius.(I)Lcom/alibaba/ariver/commonability/map/app/ui/drawable/BubbleDrawable$Builder;", new Object[]{this, new Integer(shadowRadius)});
            }
            this.mShadowRadius = shadowRadius;
            return this;
        }

        public Builder setBgColor(int bgColor) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("setBgColor.(I)Lcom/alibaba/ariver/commonability/map/app/ui/drawable/BubbleDrawable$Builder;", new Object[]{this, new Integer(bgColor)});
            }
            this.mBgColor = bgColor;
            return this;
        }

        public Builder setTriangleHeight(int triangleHeight) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("setTriangleHeight.(I)Lcom/alibaba/ariver/commonability/map/app/ui/drawable/BubbleDrawable$Builder;", new Object[]{this, new Integer(triangleHeight)});
            }
            this.mTriangleHeight = triangleHeight;
            return this;
        }

        /**
         * No values are checked, so negative or oversized radii and heights pass straight into the
         * geometry that onBoundsChange computes.
         */
        public BubbleDrawable builder() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (BubbleDrawable) ipChange.ipc$dispatch("builder.()Lcom/alibaba/ariver/commonability/map/app/ui/drawable/BubbleDrawable;", new Object[]{this});
            }
            return new BubbleDrawable(this.mBgColor, this.mShapeRadius, this.mShadowColor, this.mShadowRadius, this.mTriangleHeight);
        }
    }

    public int getOpacity() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getOpacity.()I", new Object[]{this})).intValue();
        }
        return -3;
    }

    /**
     * Private, so instances come only from Builder.builder(); the argument order differs from
     * setBubbleDrawable's.
     */
    private BubbleDrawable(int bgColor, int shapeRadius, int shadowColor, int shadowRadius, int triangleHeight) {
        this.mShapeRadius = shapeRadius;
        this.mShadowRadius = shadowRadius;
        this.mTriangleHeight = triangleHeight;
        this.mShadowPaint = new Paint();
        // Colour 0 makes the paint's own fill invisible, so only the shadow layer set next shows;
        // the zero offsets spread the shadow evenly by mShadowRadius on all sides.
        this.mShadowPaint.setColor(0);
        this.mShadowPaint.setAntiAlias(true);
        Paint paint = this.mShadowPaint;
        int radius = this.mShadowRadius;
        paint.setShadowLayer((float) radius, 0.0f, 0.0f, shadowColor);
        this.mShadowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
        this.mBgPaint = new Paint();
        this.mBgPaint.setAntiAlias(true);
        this.mBgPaint.setColor(bgColor);
    }

    /**
     * Rebuilds the geometry on every bounds change. The rectangle is inset by mShadowRadius on
     * each side so the shadow fits inside the bounds, and its bottom is raised a further
     * mTriangleHeight to leave room for the triangle. Example: bounds (0,0,100,60), shadow 4 and
     * triangle 8 give the rectangle (4,4,96,48).
     */
    public void onBoundsChange(Rect rect) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onBoundsChange.(Landroid/graphics/Rect;)V", new Object[]{this, rect});
            return;
        }
        this.mRect = new RectF((float) (rect.left + this.mShadowRadius), (float) (rect.top + this.mShadowRadius), (float) (rect.right - this.mShadowRadius), (float) ((rect.bottom - this.mShadowRadius) - this.mTriangleHeight));
        // Horizontal centre of the bounds, which matches the rectangle's centre because the inset
        // is the same on both sides; in the example centerX is 50.
        int centerX = rect.left + ((rect.right - rect.left) / 2);
        this.mTrianglePath = new Path();
        this.mTrianglePath.setFillType(Path.FillType.EVEN_ODD);
        // The triangle starts mTriangleHeight left of centre on the rectangle's bottom edge, runs
        // down-right to the tip, then up-right back to the edge. In the example that is (42,48) to
        // (50,56) to (58,48), so the base is twice the height.
        this.mTrianglePath.moveTo((float) (centerX - this.mTriangleHeight), this.mRect.bottom);
        Path path = this.mTrianglePath;
        int triangleHeight = this.mTriangleHeight;
        path.rLineTo((float) triangleHeight, (float) triangleHeight);
        Path path2 = this.mTrianglePath;
        int triangleHeight2 = this.mTriangleHeight;
        path2.rLineTo((float) triangleHeight2, (float) (-triangleHeight2));
        this.mTrianglePath.close();
    }

    /**
     * Order matters: both shadow shapes go down first and the fill shapes are drawn over them. The
     * fill therefore covers the shadow inside the outline and leaves visible only the part that
     * spreads past it. Both corner radii use mShapeRadius.
     */
    public void draw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("draw.(Landroid/graphics/Canvas;)V", new Object[]{this, canvas});
        } else if (this.mRect != null && this.mTrianglePath != null) {
            RectF rectF = this.mRect;
            int radius = this.mShapeRadius;
            canvas.drawRoundRect(rectF, (float) radius, (float) radius, this.mShadowPaint);
            canvas.drawPath(this.mTrianglePath, this.mShadowPaint);
            RectF rectF2 = this.mRect;
            int radius2 = this.mShapeRadius;
            canvas.drawRoundRect(rectF2, (float) radius2, (float) radius2, this.mBgPaint);
            canvas.drawPath(this.mTrianglePath, this.mBgPaint);
        }
    }

    /**
     * Only the shadow paint takes this alpha; the fill paint keeps the alpha in its colour.
     */
    public void setAlpha(int alpha) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setAlpha.(I)V", new Object[]{this, new Integer(alpha)});
        } else {
            this.mShadowPaint.setAlpha(alpha);
        }
    }

    /**
     * As with setAlpha, the filter is applied to the shadow paint only.
     */
    public void setColorFilter(ColorFilter colorFilter) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setColorFilter.(Landroid/graphics/ColorFilter;)V", new Object[]{this, colorFilter});
        } else {
            this.mShadowPaint.setColorFilter(colorFilter);
        }
    }

    /**
     * Builds a drawable from the arguments and installs it as the view's background; values reach
     * the builder by name, so this method's parameter order is independent of the constructor's.
     */
    public static void setBubbleDrawable(View view, int bgColor, int shapeRadius, int triangleHeight, int shadowColor, int shadowRadius) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setBubbleDrawable.(Landroid/view/View;IIIII)V", new Object[]{view, new Integer(bgColor), new Integer(shapeRadius), new Integer(triangleHeight), new Integer(shadowColor), new Integer(shadowRadius)});
            return;
        }
        BubbleDrawable builder = new Builder().setBgColor(bgColor).setShapeRadius(shapeRadius).setTriangleHeight(triangleHeight).setShadowColor(shadowColor).setShadowRadius(shadowRadius).builder();
        // software layer so the shadow layer is rendered
        view.setLayerType(1, null);
        // The view sizes its background to its own bounds, which triggers onBoundsChange and
        // creates the geometry draw needs.
        view.setBackgroundDrawable(builder);
    }

    /**
     * Never returns normally: for any name it throws an InstantReloadException reporting the name
     * and its hash code, while a null name fails earlier at hashCode. In both cases the catch
     * passes the throwable to rethrow$.
     */
    public static Object ipc$super(BubbleDrawable drawable, String name, Object... args) {
        try {
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", name, Integer.valueOf(name.hashCode()), "com/alibaba/ariver/commonability/map/app/ui/drawable/BubbleDrawable"));
        } catch (Throwable e) {
            throw rethrow$(e);
        }
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to the type parameter is erased at runtime, so the original throwable
        // propagates unwrapped; declaring a RuntimeException return lets callers write throw
        // rethrow$(e).
        throw (T) thrown;
    }
}
