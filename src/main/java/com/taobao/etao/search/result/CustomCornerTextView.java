/*
 * Text view that paints its own background as a filled, anti-aliased rounded rectangle behind the
 * text. setBackgroundColor stores the color in a Paint, and onDraw draws the rectangle before the
 * superclass draws the text. Only the three-argument constructor applies the default padding,
 * centered gravity, wrap-content layout params and the transparent starting color. The other
 * constructors only set the fill style and the padding defaults.
 */
package com.taobao.etao.search.result;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.sns.util.LocalDisplay;

public class CustomCornerTextView extends TextView {
    /**
     * Comes from LocalDisplay.dp2px(12) in three constructors; the caller's value in the
     * six-argument one.
     */
    private final float default_horizontal_padding;
    private final float default_vertical_padding;
    /**
     * ARGB zero, so the rounded background starts fully transparent.
     */
    private final int default_background_color = 0x00000000;
    private int horizontalPadding;
    private int verticalPadding;
    private int backgroundColor;
    /**
     * Holds the background color; onDraw reads it and setBackgroundColor and invalidatePaint write
     * it.
     */
    private Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustomCornerTextView(Context context) {
        super(context);
        this.mBackgroundPaint.setStyle(Paint.Style.FILL);
        default_horizontal_padding = LocalDisplay.dp2px(12);
        default_vertical_padding = LocalDisplay.dp2px(3);
    }

    public CustomCornerTextView(Context context, int state, CharSequence text, float default_border_stroke_width, float default_horizontal_padding, float default_vertical_padding) {
        super(context);
        this.mBackgroundPaint.setStyle(Paint.Style.FILL);
        this.default_horizontal_padding = default_horizontal_padding;
        this.default_vertical_padding = default_vertical_padding;
        setText(text);
    }

    public CustomCornerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mBackgroundPaint.setStyle(Paint.Style.FILL);
        default_horizontal_padding = LocalDisplay.dp2px(12);
        default_vertical_padding = LocalDisplay.dp2px(3);
    }

    public CustomCornerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBackgroundPaint.setStyle(Paint.Style.FILL);
        default_horizontal_padding = LocalDisplay.dp2px(12);
        default_vertical_padding = LocalDisplay.dp2px(3);

        // Casting to int drops any fraction, so a computed 31.5 becomes 31 pixels of padding.
        horizontalPadding = (int) default_horizontal_padding;
        verticalPadding = (int) default_vertical_padding;
        backgroundColor = default_background_color;

        // The same padding is used on both sides of each axis: horizontal on left and right,
        // vertical on top and bottom.
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER);

        invalidatePaint();
    }

    /**
     * Copies backgroundColor into the paint; any change to that field is only drawn once this
     * runs.
     */
    private void invalidatePaint() {
        mBackgroundPaint.setColor(backgroundColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Covers the whole view from its top-left corner to its current width and height.
        RectF rect3 = new RectF(0, 0, this.getWidth(), this.getHeight());
        // Drawn before super.onDraw, so the text is painted on top; the corner radius is a fixed 4
        // pixels on both axes.
        canvas.drawRoundRect(rect3, 4, 4, this.mBackgroundPaint);
        super.onDraw(canvas);
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        invalidatePaint();
        // Requests a redraw so onDraw paints the new color.
        invalidate();
    }
}
