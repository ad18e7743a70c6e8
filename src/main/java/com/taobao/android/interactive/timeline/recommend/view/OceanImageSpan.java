/*
 * Image span that centres its drawable on the text line and sets the line's font metrics from the
 * drawable's height. getSize reports the bounds width and adjusts the metrics; draw centres the
 * drawable between the line's top and bottom, shifted up by half of an optional extra line
 * spacing.
 */
package com.taobao.android.interactive.timeline.recommend.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

public class OceanImageSpan extends ImageSpan {

    /**
     * Extra line spacing in pixels; half of it is taken off the vertical draw offset, and it
     * defaults to 0.
     */
    private int lineSpacingExtra = 0;

    public OceanImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    public OceanImageSpan(@NonNull Context context, @DrawableRes int resourceId, int verticalAlignment, int lineSpacingExtra) {
        super(context, resourceId, verticalAlignment);
        this.lineSpacingExtra = lineSpacingExtra;
    }

    public OceanImageSpan(Drawable d, int verticalAlignment, int lineSpacingExtra) {
        super(d, verticalAlignment);
        this.lineSpacingExtra = lineSpacingExtra;
    }

    public OceanImageSpan(Drawable d, int verticalAlignment) {
        this(d, verticalAlignment, 0);
    }

    public OceanImageSpan(@NonNull Context context, @DrawableRes int resourceId, int verticalAlignment) {
        this(context, resourceId, verticalAlignment, 0);
    }

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();
        // Example: font height 40 and drawable height 60 give centerY 10 and drCY 30, so ascent
        // -40 and descent 20, making the line exactly as tall as the drawable.
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;
            int centerY = fontHeight / 4;
            int drCY = drHeight / 2;
            int top = drCY - centerY;
            int bottom = drCY + centerY;

            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top;
            fm.descent = top;
        }
        // The width reported for the span is the bounds' right edge, which equals the drawable's
        // width only when its bounds start at 0.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        // Example: top 0, bottom 70, drawable bottom 60 and spacing 10 give (70 - 0 - 60) / 2 + 0
        // - 5 = 0, because the halved spacing is subtracted after centring.
        int transY = (bottom - top - b.getBounds().bottom) / 2 + top-lineSpacingExtra /2;
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

}
