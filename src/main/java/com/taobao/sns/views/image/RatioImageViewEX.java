/*
 * An ImageView whose height is derived from its width times aspectRatio (height over width) when
 * the width spec is AT_MOST or EXACTLY and the ratio is positive; otherwise ImageView measures
 * normally. Setting a drawable replaces the ratio with the drawable's intrinsic height over width
 * unless the caller asks to skip it, and a changed ratio triggers a new layout and redraw. Size
 * changes go to an optional listener after the superclass has handled them. A non-null static
 * $ipChange hook takes over every method.
 */
package com.taobao.sns.views.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class RatioImageViewEX extends ImageView {
    public static volatile transient IpChange $ipChange;
    /**
     * Zero or below means no ratio, and onMeasure falls back to ImageView measuring.
     */
    private float aspectRatio = 0.0f;
    /**
     * Optional; while null, size changes are not reported.
     */
    private OnSizeChangedListener onSizeChangedListener;

    public RatioImageViewEX(Context context) {
        super(context);
        init(null);
    }

    public RatioImageViewEX(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public RatioImageViewEX(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attributeSet) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Context context = getContext();
            // Construction with attributes starts with ratio 0.5 and construction without them
            // keeps 0; the attribute values themselves are not read.
            if (attributeSet != null && context != null) {
                this.aspectRatio = 0.5f;
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("init.(Landroid/util/AttributeSet;)V", new Object[]{this, attributeSet});
    }

    public float getAspectRatio() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.aspectRatio : ((Number) ipChange.ipc$dispatch("getAspectRatio.()F", new Object[]{this})).floatValue();
    }

    public void setAspectRatio(float ratio) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            float currentRatio = this.aspectRatio;
            // Zero, negative, NaN and unchanged ratios are ignored and trigger no new measure or
            // redraw.
            if (ratio > 0.0f && currentRatio != ratio) {
                this.aspectRatio = ratio;
                // requestLayout makes onMeasure run again so the new height applies; invalidate
                // redraws with it.
                requestLayout();
                invalidate();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("setAspectRatio.(F)V", new Object[]{this, Float.valueOf(ratio)});
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.onSizeChangedListener = listener;
        } else {
            ipChange.ipc$dispatch("setOnSizeChangedListener.(Lcom/taobao/sns/views/image/RatioImageViewEX$OnSizeChangedListener;)V", new Object[]{this, listener});
        }
    }

    @Override // android.widget.ImageView, android.view.View
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            int widthMeasureMode = View.MeasureSpec.getMode(widthMeasureSpec);
            // Integer.MIN_VALUE and 1073741824 are MeasureSpec.AT_MOST and EXACTLY; an UNSPECIFIED
            // width or a non-positive ratio leaves measuring to ImageView.
            if (this.aspectRatio <= 0.0f || !(widthMeasureMode == Integer.MIN_VALUE || widthMeasureMode == 1073741824)) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
            int padLeft = getPaddingLeft();
            int padRight = getPaddingRight();
            int padTop = getPaddingTop();
            int padBottom = getPaddingBottom();
            // Only the horizontal padding is passed as the wanted width, so EXACTLY yields the
            // spec size, while AT_MOST yields the padding width unless the spec is smaller.
            int measuredW = resolveSizeAndState(padLeft + padRight + 0, widthMeasureSpec, 0);
            // Content width times ratio plus vertical padding. Example: EXACTLY 1080, padding 20
            // left and right, 10 top and bottom, ratio 0.5 gives width 1080 and height (int)(1040
            // * 0.5) + 20 = 540.
            setMeasuredDimension(measuredW, ((int) (((float) (measuredW - padLeft - padRight)) * this.aspectRatio)) + padTop + padBottom);
            return;
        }
        ipChange.ipc$dispatch("onMeasure.(II)V", new Object[]{this, Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)});
    }

    /**
     * AT_MOST keeps size unless the spec size is smaller, then returns the spec size with the
     * 16777216 MEASURED_STATE_TOO_SMALL bit set; EXACTLY returns the spec size; UNSPECIFIED
     * returns size. Example: size 40 with AT_MOST 30 gives 30 | 16777216.
     */
    public static int resolveSizeAndState(int size, int measureSpec, int childMeasuredState) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            int res = size;
            int specMode = View.MeasureSpec.getMode(measureSpec);
            int specSize = View.MeasureSpec.getSize(measureSpec);
            if (specMode == Integer.MIN_VALUE) {
                if (specSize < size) {
                    res = specSize | 16777216;
                } else {
                    res = size;
                }
            } else if (specMode != 0 && specMode == 1073741824) {
                res = specSize;
            }
            // Only the state bits of childMeasuredState are merged in, above the size bits.
            return (View.MEASURED_STATE_MASK & childMeasuredState) | res;
        }
        return ((Number) ipChange.ipc$dispatch("resolveSizeAndState.(III)I", new Object[]{Integer.valueOf(size), Integer.valueOf(measureSpec), Integer.valueOf(childMeasuredState)})).intValue();
    }

    @Override // android.view.View
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onSizeChanged(w, h, oldW, oldH);
            // With no listener set, only the superclass call takes effect.
            OnSizeChangedListener listener = this.onSizeChangedListener;
            if (listener != null) {
                listener.onSizeChanged(this, w, h, oldW, oldH);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onSizeChanged.(IIII)V", new Object[]{this, Integer.valueOf(w), Integer.valueOf(h), Integer.valueOf(oldW), Integer.valueOf(oldH)});
    }

    public void setImageDrawable(Drawable drawable, boolean skipAspectRatio) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // A null drawable keeps the previous ratio. Example: an 800-wide, 600-high drawable
            // gives 600 / 800 = 0.75, set before ImageView receives the drawable.
            if (!skipAspectRatio && drawable != null) {
                setAspectRatio(((float) drawable.getIntrinsicHeight()) / ((float) drawable.getIntrinsicWidth()));
            }
            super.setImageDrawable(drawable);
            return;
        }
        ipChange.ipc$dispatch("setImageDrawable.(Landroid/graphics/drawable/Drawable;Z)V", new Object[]{this, drawable, Boolean.valueOf(skipAspectRatio)});
    }

    @Override // android.widget.ImageView
    public void setImageDrawable(Drawable drawable) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Sends every plain setImageDrawable call through the ratio update.
            setImageDrawable(drawable, false);
        } else {
            ipChange.ipc$dispatch("setImageDrawable.(Landroid/graphics/drawable/Drawable;)V", new Object[]{this, drawable});
        }
    }

    // Lets hot-patch code reach the superclass implementations.
    public static Object ipc$super(RatioImageViewEX instance, String methodName, Object... args) {
        // Three method-name hashes are recognised, each routed to the superclass setImageDrawable,
        // onMeasure or onSizeChanged with arguments unboxed from args; any other name raises
        // InstantReloadException.
        try {
            switch (methodName.hashCode()) {
                case -1150258430:
                    instance.super$setImageDrawable((Drawable) args[0]);
                    return null;
                case 650865254:
                    instance.super$onMeasure(((Number) args[0]).intValue(), ((Number) args[1]).intValue());
                    return null;
                case 1389530587:
                    instance.super$onSizeChanged(((Number) args[0]).intValue(), ((Number) args[1]).intValue(),
                            ((Number) args[2]).intValue(), ((Number) args[3]).intValue());
                    return null;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/sns/views/image/RatioImageViewEX"));
            }
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    /**
     * Throws any Throwable unchecked through the generic cast, and never returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Private bridges like this one let the static ipc$super reach the ImageView and View versions
     * on an instance.
     */
    private void super$onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
    }

    private void super$onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void super$setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
    }

    /**
     * Called from onSizeChanged after the superclass, with this view and its new and old sizes.
     */
    public interface OnSizeChangedListener {
        void onSizeChanged(RatioImageViewEX view, int w, int h, int oldW, int oldH);
    }
}
