/*
 * Draws a span of text as a pill: a rounded rectangle in one color with the text on top in another
 * color and its own text size. getSize measures the text at that size plus one radius on each side
 * and stores the width in mSize. draw reuses mSize for the rectangle, so it relies on getSize
 * having run first for the same range. Both methods swap the paint's text size and put the
 * caller's size back afterwards. With $ipChange set, calls forward to it instead.
 */
package com.taobao.taolive.qalist.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class RadiusBackgroundSpan extends ReplacementSpan {
    public static transient volatile IpChange $ipChange;
    private int mBackColorInt;
    private int mRadius;
    /**
     * Width from the last getSize call; it is zero until then, which gives draw a zero-width
     * rectangle.
     */
    private int mSize;
    private int mTextColorInt;
    private float mTextSize;
    public int paddingY;

    /**
     * paddingY extends the background above the ascent and below the descent; radius serves both
     * as corner radius and as the horizontal inset of the text.
     */
    public RadiusBackgroundSpan(int backColorInt, int textColorInt, float textSize, int radius, int paddingY) {
        this.paddingY = 2;
        this.mBackColorInt = backColorInt;
        this.mTextColorInt = textColorInt;
        this.mRadius = radius;
        this.paddingY = paddingY;
        this.mTextSize = textSize;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fontMetricsInt) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            float textSize = paint.getTextSize();
            // Measuring at mTextSize rather than the host size keeps the width matched to what
            // draw renders. With text 40 px wide and radius 8, mSize is (int)(40 + 16) = 56.
            paint.setTextSize(this.mTextSize);
            this.mSize = (int) (paint.measureText(text, start, end) + ((float) (this.mRadius * 2)));
            paint.setTextSize(textSize);
            // fontMetricsInt is left untouched, so the span does not change the line's height.
            return this.mSize;
        }
        return ((Number) ipChange.ipc$dispatch("getSize.(Landroid/graphics/Paint;Ljava/lang/CharSequence;IILandroid/graphics/Paint$FontMetricsInt;)I", new Object[]{this, paint, text, new Integer(start), new Integer(end), fontMetricsInt})).intValue();
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            paint.setColor(this.mBackColorInt);
            paint.setAntiAlias(true);
            // ascent and descent are read before the text size changes, so the background height
            // follows the host text size around baseline y, not mTextSize.
            RectF rectF = new RectF(x, ((float) y) + paint.ascent() - ((float) this.paddingY), ((float) this.mSize) + x, ((float) y) + paint.descent() + ((float) this.paddingY));
            int radius = this.mRadius;
            // Both corner radii equal mRadius.
            canvas.drawRoundRect(rectF, (float) radius, (float) radius, paint);
            float textSize = paint.getTextSize();
            paint.setTextSize(this.mTextSize);
            paint.setColor(this.mTextColorInt);
            // The text starts one radius in from the rectangle's left edge, and its baseline sits
            // 3 px above the host baseline y; with x = 100 and radius 8 it begins at 108.
            canvas.drawText(text, start, end, ((float) this.mRadius) + x, (float) (y - 3), paint);
            // Restoring the size keeps later text drawn with this paint at the host size.
            paint.setTextSize(textSize);
            return;
        }
        ipChange.ipc$dispatch("draw.(Landroid/graphics/Canvas;Ljava/lang/CharSequence;IIFIIILandroid/graphics/Paint;)V", new Object[]{this, canvas, text, new Integer(start), new Integer(end), new Float(x), new Integer(top), new Integer(y), new Integer(bottom), paint});
    }

    // Instant Run entry point for calling superclass methods; none are overridden here.
    public static Object ipc$super(RadiusBackgroundSpan span, String name, Object... args) {
        try {
            name.hashCode();
            // No name is handled, so every call ends in InstantReloadException, or in a
            // NullPointerException from hashCode when name is null; both leave through rethrow$.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", name, Integer.valueOf(name.hashCode()), "com/taobao/taolive/qalist/widget/RadiusBackgroundSpan"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // Same unchecked-cast rethrow: checked exceptions pass up without a throws clause.
        throw (T) thrown;
    }
}
