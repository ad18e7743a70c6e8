/*
 * setRadius must run before drawing, because the path-clipping draw hooks read the radii array
 * that it fills. The path and rect are reused on every draw instead of being allocated. The before
 * and after hooks must be called as a pair, since one saves the canvas and the other restores it.
 */
package com.taobao.android.dinamicx.view;

import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * 给 view 切圆角. 四角半径相同且系统支持时以 outline 裁剪 (isUseClipOutLine 为 true, 不需再包 dispatchDraw);
 * 否则 view 在 dispatchDraw 前后调用 beforeDispatchDraw/afterDispatchDraw, 以圆角路径裁剪子 view 的绘制.
 */
public class CLipRadiusHandler {

    /**
     * Eight values, an x and a y radius for each corner, in the clockwise order that
     * Path.addRoundRect expects: top-left, top-right, bottom-right, bottom-left.
     */
    private final float[] radii = new float[8];
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private boolean useClipOutLine;

    public boolean isSupportClipOutline() {
        return Build.VERSION.SDK_INT >= 21;
    }

    public boolean isUseClipOutLine() {
        return useClipOutLine;
    }

    /**
     * 设置左上, 右上, 右下, 左下的圆角半径.
     */
    public void setRadius(View view, float topLeft, float topRight, float bottomRight, float bottomLeft) {
        radii[0] = radii[1] = topLeft;
        radii[2] = radii[3] = topRight;
        radii[4] = radii[5] = bottomRight;
        radii[6] = radii[7] = bottomLeft;
        // Captured as a final local so that the outline provider keeps this value; the outline
        // branch runs only when all four corners are equal, so top-left stands for all of them.
        final float radius = topLeft;
        useClipOutLine = isSupportClipOutline() && topLeft == topRight && topRight == bottomRight && bottomRight == bottomLeft;
        // With a null view the radii and the chosen mode are still recorded, so path clipping
        // through the draw hooks still works.
        if (view == null) {
            return;
        }
        if (useClipOutLine) {
            view.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View v, Outline outline) {
                    outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
                }
            });
            view.setClipToOutline(true);
        } else if (isSupportClipOutline()) {
            view.setClipToOutline(false);
        }
    }

    public void beforeDispatchDraw(View view, Canvas canvas) {
        canvas.save();
        path.reset();
        // Bounds are read at draw time, so a resized view is clipped correctly without calling
        // setRadius again.
        rect.set(0, 0, view.getWidth(), view.getHeight());
        path.addRoundRect(rect, radii, Path.Direction.CW);
        canvas.clipPath(path);
    }

    public void afterDispatchDraw(View view, Canvas canvas) {
        canvas.restore();
    }
}
