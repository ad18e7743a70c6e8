/*
 * Image span that paints its drawable as a background behind the span's own text and then draws
 * the text over it. The drawable is resized on each draw to the measured text width plus padding.
 */
package com.taobao.android.interactive.timeline.recommend.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

/** 为字体添加背景 */

public class OceanBackgroundSpan extends ImageSpan {

    /**
     * Horizontal padding in pixels; it widens the background and shifts the redrawn text right by
     * the same amount.
     */
    private final int X_STEP = 10;

    public OceanBackgroundSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    public OceanBackgroundSpan(@NonNull Context context, @DrawableRes int resourceId,
                               int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }

    public OceanBackgroundSpan(Drawable d, int verticalAlignment) {
        super(d, verticalAlignment);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, @NonNull Paint paint) {
        // The width is measured with the paint that draws the text, so the background follows font
        // size and content.
        int textWidth = Math.round(paint.measureText(text, start, end));
        int textHeight = 80;
        Drawable b = getDrawable();
        // The height is fixed at 80 whatever the font; for example, text measuring 50 pixels gets
        // a 60 by 80 background.
        b.setBounds(0, 0, textWidth + X_STEP, textHeight);
        // ImageSpan paints the resized drawable at x; the text is then drawn starting X_STEP to
        // the right.
        super.draw(canvas, text, start, end, x, top, y, bottom, paint);
        // Redrawing again after background to ensure text is on top
        canvas.drawText(text.subSequence(start, end).toString(), x + X_STEP, y, paint);
    }
}
