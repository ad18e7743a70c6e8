/*
 * Draws outlined text by painting each frame twice when the stroke width is positive. The first
 * pass uses a stroke paint in the stroke color with the cached shadow, and the second pass uses a
 * fill paint in the cached text color with no shadow, so the fill sits on top of the outline. The
 * setTextColor and setShadowLayer overrides record their arguments so both passes can restore
 * them. Measuring also applies the stroke settings first, so the view's size is based on the
 * stroked paint.
 */
package com.alibaba.ariver.zebra.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 *
 * 自带描边效果的textview
 *
 */
public class TextBox extends TextView {


    //临时变量 保存TextView的掩藏属性
    private int mTextColor;
    /**
     * These shadow values are cached because the fill pass clears the real shadow, and the stroke
     * pass must put it back.
     */
    private float mShadowRadius;
    private float mShadowDx;
    private float mShadowDy;
    private int mShadowColor;

    /**
     * Zero or a negative value disables the outline, and drawing then takes a single normal pass.
     */
    private int mStrokeWidth = 0;
    public static final int DEFAULT_STOKE_COLOR = 0xFFFFFFFF;
    private int mStrokeColor = DEFAULT_STOKE_COLOR;

    public TextBox(Context context) {
        super(context);
    }

    public TextBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The setter only stores the value, so it takes effect at the next measure or draw.
     */
    public void setStrokeWidth(int strokeWidth) {
        this.mStrokeWidth = strokeWidth;
    }

    public void setStrokeColor(int strokeColor) {
        this.mStrokeColor = strokeColor;
    }

    private void setPaintToStroke() {
        if (mStrokeWidth > 0) {
            Paint paint = getPaint();
            paint.setStyle(Paint.Style.STROKE);//设置空心
            paint.setStrokeWidth(mStrokeWidth); //描边宽度
            // Calling super skips this class's overrides, so the cached color and shadow are not
            // overwritten by the stroke values.
            super.setTextColor(mStrokeColor);
            super.setShadowLayer(mShadowRadius, mShadowDx, mShadowDy, mShadowColor);
        }
    }

    private void setPaintToDefault() {
        Paint paint = getPaint();
        paint.setStyle(Paint.Style.FILL);//设置实心
        paint.setStrokeWidth(0); //描边宽度
        super.setTextColor(mTextColor);
        // Clearing the shadow here means it is drawn only once, behind the outline.
        super.setShadowLayer(0, 0, 0, 0);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //进行文本测量前，先进行描边设置
        setPaintToStroke();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        // This color is kept so setPaintToDefault can restore it after each stroke pass.
        this.mTextColor = color;
    }

    @Override
    public void setShadowLayer(float radius, float dx, float dy, int color) {
        super.setShadowLayer(radius, dx, dy, color);
        this.mShadowRadius = radius;
        this.mShadowDx = dx;
        this.mShadowDy = dy;
        this.mShadowColor = color;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The stroke pass comes first so the fill can cover it. A stroke is centered on the glyph
        // edge, so a width of 4 leaves about 2 pixels of outline visible outside the fill.
        if (mStrokeWidth > 0) {
            setPaintToStroke();
            super.onDraw(canvas);
            // The paint is left in fill state after drawing, and onMeasure switches it back to
            // stroke before the next measurement.
            setPaintToDefault();
            super.onDraw(canvas);
        } else {
            super.onDraw(canvas);
        }
    }
}
