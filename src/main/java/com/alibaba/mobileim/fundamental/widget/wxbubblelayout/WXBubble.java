/*
 * Draws a speech-bubble shape into a fixed rect. The constructor builds one path once: a rounded
 * rectangle shrunk on the arrow's side, joined with a triangle that reaches out to the rect's
 * edge. draw fills that path and, when the stroke width given is above zero, outlines it with a
 * second paint.
 */
package com.alibaba.mobileim.fundamental.widget.wxbubblelayout;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * The bubble shape of WXBubbleLayout: a rounded rectangle filling the rect less the arrow's room,
 * with a triangular arrow on one side. The arrow is arrowWidth deep and arrowHeight long along its
 * side, starting arrowPosition from the side's start. A positive stroke width outlines the shape.
 */
public class WXBubble extends Drawable {

    /**
     * Kept as passed. The path is built from it once in the constructor, so later changes to this
     * rect move the intrinsic size but not the shape.
     */
    private final RectF mRect;
    private final Path mPath = new Path();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Null when the stroke width is zero or less; every use checks for that.
     */
    private final Paint mStrokePaint;

    public WXBubble(RectF rect, float arrowWidth, float cornersRadius, float arrowHeight, float arrowPosition,
                    float strokeWidth, int strokeColor, int bubbleColor, WXBubbleArrowDirection arrowDirection) {
        this(rect, arrowWidth, cornersRadius, cornersRadius, cornersRadius, cornersRadius, arrowHeight, arrowPosition,
                strokeWidth, strokeColor, bubbleColor, arrowDirection);
    }

    public WXBubble(RectF rect, float arrowWidth, float topLeftRadius, float topRightRadius, float bottomLeftRadius,
                    float bottomRightRadius, float arrowHeight, float arrowPosition, float strokeWidth, int strokeColor,
                    int bubbleColor, WXBubbleArrowDirection arrowDirection) {
        this.mRect = rect;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(bubbleColor);
        if (strokeWidth > 0) {
            mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mStrokePaint.setStyle(Paint.Style.STROKE);
            mStrokePaint.setStrokeWidth(strokeWidth);
            mStrokePaint.setColor(strokeColor);
        } else {
            mStrokePaint = null;
        }
        // Path.addRoundRect takes x and y radii per corner, clockwise from top-left, so
        // bottom-right comes before bottom-left here.
        buildPath(arrowWidth, new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius,
                bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius},
                arrowHeight, arrowPosition, arrowDirection);
    }

    private void buildPath(float arrowWidth, float[] radii, float arrowHeight, float arrowPosition,
                           WXBubbleArrowDirection direction) {
        RectF body = new RectF(mRect);
        Path arrow = new Path();
        // On the left or right, arrowWidth is the depth cut from the body and arrowHeight is the
        // length along the side. Example: rect 0,0,100,50 with LEFT, arrowWidth 10, arrowPosition
        // 15 and arrowHeight 20 gives body left 10 and a triangle at (10,15), (0,25), (10,35).
        if (direction.isLeft()) {
            body.left += arrowWidth;
            arrow.moveTo(body.left, mRect.top + arrowPosition);
            arrow.lineTo(mRect.left, mRect.top + arrowPosition + arrowHeight / 2);
            arrow.lineTo(body.left, mRect.top + arrowPosition + arrowHeight);
        } else if (direction.isRight()) {
            body.right -= arrowWidth;
            arrow.moveTo(body.right, mRect.top + arrowPosition);
            arrow.lineTo(mRect.right, mRect.top + arrowPosition + arrowHeight / 2);
            arrow.lineTo(body.right, mRect.top + arrowPosition + arrowHeight);
        } else if (direction.isTop()) {
            body.top += arrowHeight;
            arrow.moveTo(mRect.left + arrowPosition, body.top);
            arrow.lineTo(mRect.left + arrowPosition + arrowWidth / 2, mRect.top);
            arrow.lineTo(mRect.left + arrowPosition + arrowWidth, body.top);
        } else {
            body.bottom -= arrowHeight;
            arrow.moveTo(mRect.left + arrowPosition, body.bottom);
            arrow.lineTo(mRect.left + arrowPosition + arrowWidth / 2, mRect.bottom);
            arrow.lineTo(mRect.left + arrowPosition + arrowWidth, body.bottom);
        }
        arrow.close();
        mPath.reset();
        mPath.addRoundRect(body, radii, Path.Direction.CW);
        // The union merges the triangle into the body, so the outline runs around both as one
        // shape.
        mPath.op(arrow, Path.Op.UNION);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(mPath, mPaint);
        if (mStrokePaint != null) {
            canvas.drawPath(mPath, mStrokePaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        if (mStrokePaint != null) {
            mStrokePaint.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // The filter reaches only the fill paint; the outline keeps its color.
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        // Fractional sizes are truncated, e.g. a width of 100.7 gives 100.
        return (int) mRect.width();
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) mRect.height();
    }
}
