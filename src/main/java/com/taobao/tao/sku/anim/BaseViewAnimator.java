package com.taobao.tao.sku.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * An animation of the sku panel's content: a subclass prepares the animators of its target in an
 * AnimatorSet, this runs them with the duration, interpolator and listeners set.
 */
public abstract class BaseViewAnimator {
    private AnimatorSet mAnimatorSet = new AnimatorSet();
    private View mTarget;
    private long mDuration = 300;

    /** Puts the animators of the target into getAnimatorAgent(). */
    public abstract void prepare(View target);

    /** Puts the target back as it was before the animation. */
    public void reset(View target) {
        target.setAlpha(1);
        target.setTranslationX(0);
        target.setTranslationY(0);
    }

    public BaseViewAnimator setTarget(View target) {
        mTarget = target;
        return this;
    }

    public BaseViewAnimator setDuration(long duration) {
        mDuration = duration;
        return this;
    }

    public BaseViewAnimator setInterpolator(Interpolator interpolator) {
        mAnimatorSet.setInterpolator(interpolator);
        return this;
    }

    public BaseViewAnimator addAnimatorListener(Animator.AnimatorListener listener) {
        mAnimatorSet.addListener(listener);
        return this;
    }

    /** Prepares the target's animators and starts them. */
    public void animate() {
        AnimatorSet last = mAnimatorSet;
        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.setInterpolator(last.getInterpolator());
        if (last.getListeners() != null) {
            for (Animator.AnimatorListener listener : last.getListeners()) {
                mAnimatorSet.addListener(listener);
            }
        }
        reset(mTarget);
        prepare(mTarget);
        mAnimatorSet.setDuration(mDuration);
        mAnimatorSet.start();
    }

    public AnimatorSet getAnimatorAgent() {
        return mAnimatorSet;
    }

    public boolean isRunning() {
        return mAnimatorSet.isRunning();
    }

    public void cancel() {
        mAnimatorSet.cancel();
    }
}
