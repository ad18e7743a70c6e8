/*
 * Clips a LinearLayout and everything it draws to a rounded rectangle the size of the view, and
 * can outline that shape with a stroke. Each draw pass builds a new Path from the current radius
 * fields. A positive uniform radius takes precedence over the four per-corner radii, and if
 * neither applies the view draws with no clip. The setters only store values, so a change shows on
 * the next draw pass. When the static dispatch field is set, every public method forwards to it,
 * and ipc$super lets that target reach LinearLayout.draw.
 */
package com.taobao.wangxin.inflater.h5.view.box;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class RoundedLinearLayout extends LinearLayout {
    /**
     * When non-null, each public method passes its name signature and arguments to this object and
     * returns that result instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Uniform corner radius; any value above zero makes draw ignore the four per-corner fields
     * below.
     */
    private float radius = 0.0F;
    private float topLeftRadius = 0.0F;
    private float topRightRadius = 0.0F;
    private float bottomLeftRadius = 0.0F;
    private float bottomRightRadius = 0.0F;
    /**
     * Both stroke settings are read only in the uniform-radius branch of draw, and only when
     * strokeWidth is above zero.
     */
    private int strokeColor = 0;
    private float strokeWidth = 0.0F;

    public RoundedLinearLayout(Context context) {
        this(context, (AttributeSet)null);
    }

    public RoundedLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The one- and two-argument constructors pass through here, so every view gets the
        // layer type set below.
        if (Build.VERSION.SDK_INT < 18) {
            // software layer on platforms without hardware path clipping
            this.setLayerType(1, (Paint)null);
        }

    }

    public void draw(Canvas canvas) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("draw.(Landroid/graphics/Canvas;)V", new Object[]{this, canvas});
        } else {
            // Example: a 100 by 50 view with radius 10 gets the rect (0, 0, 100, 50) and eight
            // radii of 10, one x and y pair per corner.
            if (this.radius > 0.0F) {
                RectF rect = new RectF();
                rect.set(0.0F, 0.0F, (float)this.getWidth(), (float)this.getHeight());
                Path path = new Path();
                path.reset();
                float[] radii = new float[]{this.radius, this.radius, this.radius, this.radius, this.radius, this.radius, this.radius, this.radius};
                path.addRoundRect(rect, radii, Path.Direction.CW);
                path.close();
                // Clipping before super.draw confines the background, children and foreground to
                // the rounded shape.
                canvas.clipPath(path);
                super.draw(canvas);
                // The stroke is drawn after the content so it sits on top; the clip is still in
                // force, so only the half of the stroke width inside the path shows.
                if (this.strokeWidth > 0.0F) {
                    Paint paint = new Paint();
                    paint.setStrokeWidth(this.strokeWidth);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(this.strokeColor);
                    canvas.drawPath(path, paint);
                }
            } else if (this.topLeftRadius <= 0.0F && this.topRightRadius <= 0.0F && this.bottomLeftRadius <= 0.0F && this.bottomRightRadius <= 0.0F) {
                super.draw(canvas);
            } else {
                RectF rect = new RectF();
                rect.set(0.0F, 0.0F, (float)this.getWidth(), (float)this.getHeight());
                Path path = new Path();
                path.reset();
                // Path.addRoundRect reads x and y pairs clockwise from the top-left corner:
                // top-left, top-right, bottom-right, bottom-left. Example: topLeft 8 and
                // bottomRight 4 with the others zero give {8, 8, 0, 0, 4, 4, 0, 0}.
                float[] radii = new float[]{this.topLeftRadius, this.topLeftRadius, this.topRightRadius, this.topRightRadius, this.bottomRightRadius, this.bottomRightRadius, this.bottomLeftRadius, this.bottomLeftRadius};
                path.addRoundRect(rect, radii, Path.Direction.CW);
                path.close();
                canvas.clipPath(path);
                super.draw(canvas);
            }

        }
    }

    public float getRadius() {
        IpChange change = $ipChange;
        return change != null && change instanceof IpChange ? ((Number)change.ipc$dispatch("getRadius.()F", new Object[]{this})).floatValue() : this.radius;
    }

    /**
     * A value above zero switches draw to the uniform branch; zero or less falls back to the
     * per-corner radii.
     */
    public void setRadius(float radius) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setRadius.(F)V", new Object[]{this, radius});
        } else {
            this.radius = radius;
        }
    }

    public float getTopRightRadius() {
        IpChange change = $ipChange;
        return change != null && change instanceof IpChange ? ((Number)change.ipc$dispatch("getTopRightRadius.()F", new Object[]{this})).floatValue() : this.topRightRadius;
    }

    public void setTopRightRadius(float topRightRadius) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setTopRightRadius.(F)V", new Object[]{this, topRightRadius});
        } else {
            this.topRightRadius = topRightRadius;
        }
    }

    public float getBottomLeftRadius() {
        IpChange change = $ipChange;
        return change != null && change instanceof IpChange ? ((Number)change.ipc$dispatch("getBottomLeftRadius.()F", new Object[]{this})).floatValue() : this.bottomLeftRadius;
    }

    public void setBottomLeftRadius(float bottomLeftRadius) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setBottomLeftRadius.(F)V", new Object[]{this, bottomLeftRadius});
        } else {
            this.bottomLeftRadius = bottomLeftRadius;
        }
    }

    public float getBottomRightRadius() {
        IpChange change = $ipChange;
        return change != null && change instanceof IpChange ? ((Number)change.ipc$dispatch("getBottomRightRadius.()F", new Object[]{this})).floatValue() : this.bottomRightRadius;
    }

    public void setBottomRightRadius(float bottomRightRadius) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setBottomRightRadius.(F)V", new Object[]{this, bottomRightRadius});
        } else {
            this.bottomRightRadius = bottomRightRadius;
        }
    }

    public float getTopLeftRadius() {
        IpChange change = $ipChange;
        return change != null && change instanceof IpChange ? ((Number)change.ipc$dispatch("getTopLeftRadius.()F", new Object[]{this})).floatValue() : this.topLeftRadius;
    }

    public void setTopLeftRadius(float topLeftRadius) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setTopLeftRadius.(F)V", new Object[]{this, topLeftRadius});
        } else {
            this.topLeftRadius = topLeftRadius;
        }
    }

    public int getStrokeColor() {
        IpChange change = $ipChange;
        return change != null && change instanceof IpChange ? ((Number)change.ipc$dispatch("getStrokeColor.()I", new Object[]{this})).intValue() : this.strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setStrokeColor.(I)V", new Object[]{this, strokeColor});
        } else {
            this.strokeColor = strokeColor;
        }
    }

    public float getStrokeWidth() {
        IpChange change = $ipChange;
        return change != null && change instanceof IpChange ? ((Number)change.ipc$dispatch("getStrokeWidth.()F", new Object[]{this})).floatValue() : this.strokeWidth;
    }

    /**
     * Zero or less turns the outline off even when a stroke color is set.
     */
    public void setStrokeWidth(float strokeWidth) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setStrokeWidth.(F)V", new Object[]{this, strokeWidth});
        } else {
            this.strokeWidth = strokeWidth;
        }
    }

    // Routes patched code to the super implementation, keyed by the method's hash code.
    public static Object ipc$super(RoundedLinearLayout layout, String name, Object... args) {
        // Only one name hash is accepted, and it maps to super$draw; any other name throws
        // InstantReloadException. Whatever is thrown, checked or not, passes out unwrapped through
        // rethrow$.
        try {
            if (name.hashCode() != -1665133574) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        name, Integer.valueOf(name.hashCode()), "com/taobao/wangxin/inflater/h5/view/box/RoundedLinearLayout"));
            }
            layout.super$draw((Canvas) args[0]);
            return null;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Throws the given Throwable as it is. The unchecked cast to T lets the compiler treat it as
     * unchecked, and the RuntimeException return type lets callers write throw rethrow$(...) so
     * the compiler sees that path end.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Gives the static ipc$super access to LinearLayout.draw, since a static method cannot make a
     * super call on another instance; calling draw instead would re-enter this class's draw.
     */
    private void super$draw(Canvas canvas) {
        super.draw(canvas);
    }

}
