/*
 * An ImageSpan that centres its image vertically on the text line. getSize sets the line's font
 * metrics from the drawable height and the paint's font height. draw then shifts the canvas so the
 * drawable sits midway between the line's top and bottom.
 */
package com.taobao.taolive.room.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

public class CommentImageSpan extends ImageSpan {
    public CommentImageSpan(@NonNull Bitmap bitmap) {
        super(bitmap);
    }

    public CommentImageSpan(@NonNull Bitmap bitmap, int verticalAlignment) {
        super(bitmap, verticalAlignment);
    }

    public CommentImageSpan(@NonNull Drawable drawable) {
        super(drawable);
    }

    public CommentImageSpan(@NonNull Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();

        // fm is null when only the width is being measured, so the metrics are adjusted only when
        // it is supplied.
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;

            // For a drawable 40 high and a font 32 high, top = 20 - 8 = 12 and bottom = 20 + 8 =
            // 28. That gives ascent -28 and descent 12, so the line spans the drawable's full 40.
            int top = drHeight / 2 - fontHeight / 4;
            int bottom = drHeight / 2 + fontHeight / 4;

            // Line metrics sized so the image sits centred on the text
            fm.ascent = -bottom ;
            fm.descent = top ;
            fm.top = fm.ascent ;
            fm.bottom = top ;
        }

        // The width is bounds.right, which equals the drawable width when its bounds start at left
        // 0.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        // Saving and restoring keeps the translation from affecting later drawing on the same
        // canvas.
        canvas.save();

        int transY = 0;
        // bounds.bottom serves as the image height. With top 0, bottom 50 and image height 40,
        // transY = (50 - 40) / 2 + 0 = 5.
        transY = ((bottom - top) - b.getBounds().bottom) / 2 + top;
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
