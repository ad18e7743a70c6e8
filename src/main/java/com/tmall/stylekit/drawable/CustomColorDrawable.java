/*
 * Paints a view's background as a filled rounded rectangle, with an optional border drawn inside
 * it, sized from the view's current width and height rather than from the drawable's bounds. The
 * setters only store values. Each draw rebuilds the paint from backgroundColor and fills the
 * shape. When scaledBorderWidth is positive, it then switches the same paint to stroke mode in
 * borderColor. The paint is reset at the end of every draw, so no paint state carries from one
 * call to the next.
 */
package com.tmall.stylekit.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

public class CustomColorDrawable extends ColorDrawable {
    public final View view;

    public float scaledBorderWidth;
    public int backgroundColor;
    public int borderColor;
    public float cornerRadius;

    /**
     * Built by init at the start of each draw; null until the first draw.
     */
    private Paint paint = null;
    public CustomColorDrawable(View view, int backgroundColor) {
        super();
        this.view = view;
        this.backgroundColor = backgroundColor;
    }

    public void setScaledBorderWidth(float scaledBorderWidth) {
        this.scaledBorderWidth = scaledBorderWidth;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }


    /**
     * The fill color comes from the backgroundColor field, not from the color held by the
     * ColorDrawable superclass.
     */
    private void init(){
        paint = new Paint();
        paint.setColor(backgroundColor);

        // 设置抗锯齿
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setXfermode(null);
    }

    @Override
    public void draw(Canvas canvas) {
        // A null view gives no width or height to draw with, so nothing is painted.
        if (this.view == null || canvas == null) {
            return;
        }

        // 1. 设置画笔属性
        this.init();

        // 2. 取控件属性
        float view_width = 0.0f + this.view.getWidth();
        float view_height = 0.0f + this.view.getHeight();

        // 3. 绘制个圆角矩形
        Path outside = new Path();
        // The rect covers the whole view from its top-left corner, and cornerRadius serves as both
        // the x and y radius, so 0 gives square corners.
        RectF rectF = new RectF(0.0f, 0.0f, view_width, view_height);
        outside.addRoundRect(rectF, cornerRadius, cornerRadius, Path.Direction.CCW);
        outside.setFillType(Path.FillType.WINDING);

        // A new Paint uses fill style by default, so this fills the shape with backgroundColor.
        canvas.drawPath(outside, paint);

        if (scaledBorderWidth > 0.0f) {
            // 如果有描边，描边圆角矩形
            paint.setColor(borderColor);
            paint.setStrokeWidth(scaledBorderWidth);
            paint.setStyle(Paint.Style.STROKE);
            // A stroke is centred on the rect edge, so insetting by half its width keeps it inside
            // the view. For example, a width of 4 insets by 2, and the stroke then covers 0 to 4
            // from each edge.
            float width = scaledBorderWidth / 2.0f;
            RectF rectFBorder = new RectF(0.0f + width, 0.0f + width, view_width - width, view_height - width);
            canvas.drawRoundRect(rectFBorder, cornerRadius, cornerRadius , paint);
        }
        paint.reset();
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }
}
