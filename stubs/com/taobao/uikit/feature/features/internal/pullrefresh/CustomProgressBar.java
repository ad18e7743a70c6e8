/* Stand-in for the UI kit's pull-refresh loading indicator (outside SDK): dots that pulse in turn
 * while the loading animation runs. */
package com.taobao.uikit.feature.features.internal.pullrefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class CustomProgressBar extends View {

    private static final int DOTS = 3;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    private float mPhase;

    public CustomProgressBar(Context context) {
        this(context, null);
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(Color.GRAY);
    }

    public void setPaintColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public void startLoadingAnimaton() {
        stopLoadingAnimation();
        mAnimator = ValueAnimator.ofFloat(0f, DOTS);
        mAnimator.setDuration(900);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    public void stopLoadingAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoadingAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(getHeight() / 2f, getWidth() / (DOTS * 3f));
        float cy = getHeight() / 2f;
        float step = getWidth() / (float) DOTS;
        int alpha = mPaint.getAlpha();
        for (int i = 0; i < DOTS; i++) {
            float distance = Math.abs(mPhase - i - 0.5f);
            mPaint.setAlpha((int) (255 * Math.max(0.3f, 1f - distance / DOTS)));
            canvas.drawCircle(step * i + step / 2f, cy, radius, mPaint);
        }
        mPaint.setAlpha(alpha);
    }
}
