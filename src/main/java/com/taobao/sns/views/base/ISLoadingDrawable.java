/*
 * A repeating ValueAnimator feeds an angle from 0 to 360 into mRotation on every frame, and draw
 * rotates the canvas by that angle before stroking a 270-degree arc. start and stop only drive the
 * animator, and each update invalidates both the drawable and the host ImageView so the frame is
 * redrawn.
 */
package com.taobao.sns.views.base;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/**
 * The loading spinner of pull-to-refresh headers and load-more footers: an arc of the set colour
 * turning around the centre of its ImageView while started.
 */
public class ISLoadingDrawable extends Drawable implements Animatable {
    private final ImageView mImageView;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    private final ValueAnimator mAnimator;
    private final int mSize;
    private float mRotation = 0;

    public ISLoadingDrawable(Context context, ImageView imageView) {
        mImageView = imageView;
        float density = context.getResources().getDisplayMetrics().density;
        // Used as both intrinsic width and height; at density 2.0 this is 48 px.
        mSize = (int) (24 * density);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics()));
        mPaint.setColor(0xFFFF5000);
        // One full turn every 800 ms at constant speed, repeated until stopped; the animated value
        // is the angle in degrees.
        mAnimator = ValueAnimator.ofFloat(0, 360);
        mAnimator.setDuration(800);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mRotation = (Float) animation.getAnimatedValue();
                invalidateSelf();
                // invalidateSelf only reaches the drawable's callback, if one is set, so the
                // ImageView is also invalidated directly.
                if (mImageView != null) {
                    mImageView.invalidate();
                }
            }
        });
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void start() {
        // A running animation is left as it is rather than being started again.
        if (!mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    @Override
    public void stop() {
        // mRotation keeps its last angle, so a stopped spinner is drawn frozen at that position
        // and is not reset.
        mAnimator.cancel();
    }

    @Override
    public boolean isRunning() {
        return mAnimator.isRunning();
    }

    @Override
    public void draw(Canvas canvas) {
        // The arc is inset by the full stroke width so the stroke and its round caps stay inside
        // the bounds; 48 px bounds with a 4 px stroke give a 40 px arc rect.
        float inset = mPaint.getStrokeWidth();
        mArcRect.set(getBounds());
        mArcRect.inset(inset, inset);
        canvas.save();
        canvas.rotate(mRotation, mArcRect.centerX(), mArcRect.centerY());
        // The quarter left undrawn is what makes the turning visible; useCenter false draws only
        // the curve.
        canvas.drawArc(mArcRect, 0, 270, false, mPaint);
        canvas.restore();
    }

    @Override
    public int getIntrinsicWidth() {
        return mSize;
    }

    @Override
    public int getIntrinsicHeight() {
        return mSize;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because most of the bounds around the arc stay unpainted.
        return PixelFormat.TRANSLUCENT;
    }
}
