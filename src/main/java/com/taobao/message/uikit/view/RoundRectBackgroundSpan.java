/*
 * Replaces the spanned characters with a badge. getSize reserves its width on the line, and draw
 * paints a rounded rectangle one text line high, then the text over it. Both go through
 * badgePaint, so the reserved and drawn widths match. getSize leaves the font metrics untouched,
 * so the line's height comes from the surrounding text.
 */
package com.taobao.message.uikit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Draws the spanned text as a badge: in its own colour and size (px) on a rounded rectangle of the background
 * colour, with paddingLeft (px) on each side; the badge is centred on the line.
 */
public class RoundRectBackgroundSpan extends ReplacementSpan {

    private int backgroundColor;
    private int textColor;
    private float textSize;
    private float cornerRadius;
    private int paddingLeft;

    public RoundRectBackgroundSpan(Context context) {
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    private Paint badgePaint(Paint paint) {
        // Copying the line's paint keeps its typeface and flags while the size and colour changes
        // stay off the shared paint.
        Paint badge = new Paint(paint);
        // A text size of 0 or less keeps the line's own size.
        if (textSize > 0) {
            badge.setTextSize(textSize);
        }
        return badge;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return (int) Math.ceil(badgePaint(paint).measureText(text, start, end)) + paddingLeft * 2;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint badge = badgePaint(paint);
        float width = badge.measureText(text, start, end) + paddingLeft * 2;
        Paint.FontMetrics metrics = badge.getFontMetrics();
        float height = metrics.descent - metrics.ascent;
        // Centres the badge between the line's top and bottom. For example, top 0, bottom 60 and
        // height 40 give rectTop 10.
        float rectTop = (top + bottom - height) / 2f;
        badge.setColor(backgroundColor);
        canvas.drawRoundRect(new RectF(x, rectTop, x + width, rectTop + height), cornerRadius, cornerRadius, badge);
        badge.setColor(textColor);
        // Ascent is negative, so rectTop - ascent puts the baseline where the text's ascent meets
        // the rectangle's top.
        canvas.drawText(text, start, end, x + paddingLeft, rectTop - metrics.ascent, badge);
    }
}
