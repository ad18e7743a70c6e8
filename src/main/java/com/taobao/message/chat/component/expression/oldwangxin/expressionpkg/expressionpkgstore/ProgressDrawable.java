/*
 * Draws a horizontal progress bar. A background shape in backColor is drawn first, then the same
 * shape in frontColor, clipped to a left share of the width set by percent (0 to 100).
 * onBoundsChange works out the drawing rectangle, which shrinks vertically and gets a pill radius
 * when scaleY is positive, and also the clip rectangle. setPercent updates only the clip. The
 * alpha from setAlpha is multiplied into each color's own alpha.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgstore;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class ProgressDrawable extends Drawable {
    private Paint paint = new Paint();
    private int backColor = Color.GRAY;
    private int frontColor = Color.GREEN;
    // 圆角半径
    private float radius = 0;
    // 进度
    private float percent = 0;
    private Rect clipRect = new Rect();
    /**
     * cacheRect is the area actually drawn; clipRect is the filled part in whole pixels.
     */
    private RectF cacheRect = new RectF();

    // [0, 1]
    private float scaleY = -1;

    private int drawAlpha = 255;

    public ProgressDrawable(int backColor, int frontColor) {
        this.backColor = backColor;
        this.frontColor = frontColor;
    }

    public ProgressDrawable(int backColor, int frontColor, float radius) {
        this.backColor = backColor;
        this.frontColor = frontColor;
        this.radius = radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setScaleY(float radio) {
        this.scaleY = radio;
    }

    public void setPercent(float percent) {
        // Percent runs from 0 to 100, not from 0 to 1; values outside that range, and unchanged
        // values, are ignored without a redraw.
        if(percent < 0 || percent > 100 || this.percent == percent){
            return;
        }

        this.percent = percent;
        // Example: width 200 and percent 25 give right = 50, so the clip spans left to left + 50.
        // Before any bounds are set, the width is 0 and the clip is empty.
        float right = (cacheRect.right - cacheRect.left)*percent/100;

        clipRect.set((int)cacheRect.left, (int)cacheRect.top, (int)(cacheRect.left + right), (int)cacheRect.bottom);
        invalidateSelf();
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
       // With scaleY at 0 or below, the full bounds are used.
       if(scaleY > 0){
           doScale(bounds);
       }else {
           cacheRect.set(bounds);
       }
        float right = (cacheRect.right - cacheRect.left)*percent/100;
        clipRect.set((int)cacheRect.left, (int)cacheRect.top, (int)(cacheRect.left + right), (int)cacheRect.bottom);
    }

    private void doScale(Rect bounds) {
        int height = bounds.height();
        // Example: height 40 and scaleY 0.5 give shift 10, a 20-pixel bar centred vertically, and
        // radius 10. This replaces any radius from the constructor or setRadius.
        int shift = (int) ((1-scaleY)*height/2.f);
        cacheRect.set(bounds.left, bounds.top+shift, bounds.right, bounds.bottom-shift);
        radius = cacheRect.height()/2.f;
    }

    @Override
    public void draw(Canvas canvas) {
        applyColor(backColor);
        // Saving and restoring keeps the progress clip from affecting later drawing on the same
        // canvas.
        canvas.save();
        if(radius > 0) {
            canvas.drawRoundRect(cacheRect, radius, radius, paint);
            applyColor(frontColor);
            // The full shape is redrawn under the clip, so the fill keeps the left rounded end and
            // is cut straight at the progress point.
            canvas.clipRect(clipRect);
            canvas.drawRoundRect(cacheRect, radius, radius, paint);
        }else {
            canvas.drawRect(cacheRect, paint);
            applyColor(frontColor);
            canvas.clipRect(clipRect);
            canvas.drawRect(cacheRect, paint);
        }
        canvas.restore();
    }

    @Override
    public int getOpacity() {
        // The paint's alpha is whatever the last applyColor or setAlpha left.
        int opacity = paint.getAlpha();
        if(opacity == 0){
            return PixelFormat.TRANSPARENT;
        }else if(opacity>0 && opacity < 255){
            return PixelFormat.TRANSLUCENT;
        }else if(scaleY > 0){
            return PixelFormat.TRANSLUCENT;
        }

        return PixelFormat.OPAQUE;
    }

    @Override
    public void setAlpha(int alpha) {
        this.drawAlpha = alpha;
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    private void applyColor(int color) {
        paint.setColor(color);
        // Example: a fully opaque color with drawAlpha 128 is painted at alpha 128.
        paint.setAlpha(Color.alpha(color) * drawAlpha / 255);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }
}
