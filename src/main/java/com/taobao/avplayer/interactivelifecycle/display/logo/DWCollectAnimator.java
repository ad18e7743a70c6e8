package com.taobao.avplayer.interactivelifecycle.display.logo;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Flies a collected piece from where it was tapped to its mini slot, shrinking it to a third (the
 * mini pieces' size) on the way.
 */
public class DWCollectAnimator extends ValueAnimator {

    private final View mTarget;
    private int mStartX;
    private int mEndX;
    private int mStartY;
    private int mEndY;

    public DWCollectAnimator(View target, long duration) {
        mTarget = target;
        setFloatValues(0f, 1f);
        setDuration(duration);
        addUpdateListener(animation -> {
            float f = (float) animation.getAnimatedValue();
            mTarget.setX(mStartX + (mEndX - mStartX) * f);
            mTarget.setY(mStartY + (mEndY - mStartY) * f);
            float scale = 1f - f * 2f / 3f;
            mTarget.setScaleX(scale);
            mTarget.setScaleY(scale);
        });
    }

    /** Start and end of the flight, in the parent's pixels. */
    public void init(int startX, int endX, int startY, int endY) {
        mStartX = startX;
        mEndX = endX;
        mStartY = startY;
        mEndY = endY;
    }
}
