/*
 * Clips the drawing of the children to a rounded rectangle the size of the view. The radius starts
 * at 6dp, can be changed with setRadius, and goes back to 6dp with recoverRadius. The clip is
 * applied only in dispatchDraw, so the layout's own background is drawn unclipped.
 */
package com.taobao.message.uikit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout whose children are clipped to a rectangle with rounded corners.
 */
public class RoundRectRelativeLayout extends RelativeLayout {

    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    private float mRadius;
    private float mDefaultRadius;

    public RoundRectRelativeLayout(Context context) {
        this(context, null);
    }

    public RoundRectRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRectRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 6dp in pixels at the display density, for example 18px at density 3.
        mDefaultRadius = 6 * context.getResources().getDisplayMetrics().density;
        mRadius = mDefaultRadius;
        setWillNotDraw(false);
    }

    public void setRadius(float radius) {
        mRadius = radius;
        invalidate();
    }

    public void setRadius(int radius) {
        setRadius((float) radius);
    }

    /**
     * Back to the radius the layout was created with.
     */
    public void recoverRadius() {
        setRadius(mDefaultRadius);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // A radius of 0 or less draws the children with no clip and no canvas save.
        if (mRadius <= 0) {
            super.dispatchDraw(canvas);
            return;
        }
        // The path is rebuilt on each draw, so it follows the current size and radius.
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.reset();
        mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        // Restoring to this save count removes the clip after the children are drawn, so later
        // drawing on the canvas is not clipped.
        int save = canvas.save();
        canvas.clipPath(mPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
