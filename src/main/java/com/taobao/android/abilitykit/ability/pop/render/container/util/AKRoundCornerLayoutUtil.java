/*
 * Clips a view's children to a rounded rectangle. setRadius stores the four corner radii and
 * redraws the view, and the owning view's dispatchDraw delegates here with a runnable that draws
 * its children. When no radius is positive, the children draw unclipped.
 */
package com.taobao.android.abilitykit.ability.pop.render.container.util;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * 圆角裁剪: 子视图在按四角半径裁剪后的画布上绘制.
 */
public class AKRoundCornerLayoutUtil {

    @NonNull
    private final View mView;
    /**
     * Holds an x and a y radius per corner, in the layout Path.addRoundRect expects; each corner
     * gets the same value twice, so its curve is circular.
     */
    private final float[] mRadii = new float[8];
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    private boolean mHasRadius;

    public AKRoundCornerLayoutUtil(@NonNull View view) {
        this.mView = view;
    }

    /**
     * 顺时针从左上角起的四个半径
     */
    public void setRadius(float topLeftRadius, float topRightRadius, float bottomRightRadius, float bottomLeftRadius) {
        mRadii[0] = mRadii[1] = topLeftRadius;
        mRadii[2] = mRadii[3] = topRightRadius;
        mRadii[4] = mRadii[5] = bottomRightRadius;
        mRadii[6] = mRadii[7] = bottomLeftRadius;
        // Zero or negative radii count as none, so dispatchDraw skips the clip.
        mHasRadius = topLeftRadius > 0 || topRightRadius > 0 || bottomRightRadius > 0 || bottomLeftRadius > 0;
        mView.invalidate();
    }

    /**
     * drawChildren 绘制子视图; 有圆角时先裁剪画布.
     */
    public void dispatchDraw(@NonNull Canvas canvas, @NonNull Runnable drawChildren) {
        if (!mHasRadius) {
            drawChildren.run();
            return;
        }
        // Saving before clipPath and restoring to that count afterwards keeps the clip from
        // affecting anything the canvas draws after the children.
        int saveCount = canvas.save();
        // Rebuilt from the view's current size on every draw, so a resize needs no extra call.
        mRect.set(0, 0, mView.getWidth(), mView.getHeight());
        mPath.reset();
        mPath.addRoundRect(mRect, mRadii, Path.Direction.CW);
        canvas.clipPath(mPath);
        drawChildren.run();
        canvas.restoreToCount(saveCount);
    }
}
