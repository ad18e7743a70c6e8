/*
 * Drives the enter and exit animations of a pop-up view through android Animator objects that
 * subclasses build. show hides the view and posts a task that builds the enter animator through
 * getInAnimator, which calls createInAnimator and then applies the duration and interpolator. That
 * animator makes the view visible when it starts and reports to the callback when it ends. dismiss
 * does the same at once with the exit animator. The most recently built animators stay in two
 * fields, and isAnimating reads them.
 */
package com.taobao.android.abilitykit.ability.pop.animation.impl;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.abilitykit.ability.pop.animation.IAKPopAnimation;
import com.taobao.android.abilitykit.ability.pop.animation.IAKPopAnimationCallback;

/**
 * InAnimation and OutAnimation are the concrete Animator types that createInAnimator and
 * createOutAnimator return, so subclasses keep their own animator type in the stored fields.
 */
public abstract class AbsAKPopAnimation<InAnimation extends Animator, OutAnimation extends Animator> implements IAKPopAnimation {

    /**
     * When this static hook is non-null, each method below hands its call, with a signature string
     * and its arguments, to the hook and returns that result instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Last enter animator built by getInAnimator; null until the first posted show task runs, and
     * replaced on every show.
     */
    @Nullable
    public InAnimation mInAnimator;

    /**
     * Last exit animator built by getOutAnimator; null until the first dismiss.
     */
    @Nullable
    private OutAnimation mOutAnimator;

    /**
     * 是否正在显示动画
     *
     * @return true：正在显示动画
     */
    @Override
    public boolean isAnimating() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (boolean) ipChange.ipc$dispatch("isAnimating.()Z", new Object[]{this});
        }

        // isStarted stays true from start() until the animation ends or is cancelled, start delay
        // included, so a delayed pop still counts as animating.
        if (mInAnimator != null && mInAnimator.isStarted()) {
            return true;
        }
        if (mOutAnimator != null && mOutAnimator.isStarted()) {
            return true;
        }
        return false;
    }

    /**
     * 动画入场的速率
     *
     * @return Interpolator
     */
    public Interpolator provideInInterpolator() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (Interpolator) ipChange.ipc$dispatch("provideInInterpolator.()Landroid/view/animation/Interpolator;", new Object[]{this});
        }

        // A new interpolator object is returned on each call; subclasses override this or
        // provideOutInterpolator to change the easing.
        return new FastOutSlowInInterpolator();
    }

    /**
     * 动画出场的速率
     *
     * @return Interpolator
     */
    public Interpolator provideOutInterpolator() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (Interpolator) ipChange.ipc$dispatch("provideOutInterpolator.()Landroid/view/animation/Interpolator;", new Object[]{this});
        }

        return new FastOutSlowInInterpolator();
    }

    /**
     * 创建入场动画
     *
     * @param target Target View
     * @return Animator
     */
    @NonNull
    public abstract InAnimation createInAnimator(@NonNull final View target);

    @NonNull
    public InAnimation getInAnimator(@NonNull final View target) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (InAnimation) ipChange.ipc$dispatch("getInAnimator.(Landroid/view/View;)Landroid/animation/Animator;", new Object[]{this, target});
        }

        // Each call asks createInAnimator for an animator and overwrites the field, so isAnimating
        // only sees the latest one.
        mInAnimator = createInAnimator(target);
        mInAnimator.setDuration(showDurationInMills());
        mInAnimator.setInterpolator(provideInInterpolator());
        return mInAnimator;
    }

    /**
     * 创建出场动画
     *
     * @param target Target View
     * @return Animator
     */
    @NonNull
    public abstract OutAnimation createOutAnimator(@NonNull final View target);

    @NonNull
    private OutAnimation getOutAnimator(@NonNull final View target) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (OutAnimation) ipChange.ipc$dispatch("getOutAnimator.(Landroid/view/View;)Landroid/animation/Animator;", new Object[]{this, target});
        }

        mOutAnimator = createOutAnimator(target);
        mOutAnimator.setDuration(dismissDurationInMills());
        mOutAnimator.setInterpolator(provideOutInterpolator());
        return mOutAnimator;
    }

    @Override
    public long showDurationInMills() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return ((Number) ipChange.ipc$dispatch("showDurationInMills.()J", new Object[]{this})).longValue();
        }

        // Default enter length in milliseconds, applied by getInAnimator; subclasses may override
        // it.
        return 300L;
    }

    @Override
    public long dismissDurationInMills() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return ((Number) ipChange.ipc$dispatch("dismissDurationInMills.()J", new Object[]{this})).longValue();
        }

        // Default exit length of 250 ms, shorter than the 300 ms enter.
        return 250L;
    }

    @Override
    public void show(@NonNull final View popupView, @Nullable View backView, @Nullable final IAKPopAnimationCallback callback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("show.(Landroid/view/View;Landroid/view/View;Lcom/taobao/android/abilitykit/ability/pop/animation/IAKPopAnimationCallback;)V", new Object[]{this, popupView, backView, callback});
            return;
        }

        // hidden until the in-animation actually starts
        popupView.setVisibility(View.INVISIBLE);
        // Building and starting happen in a task posted to the view, so show returns at once and
        // the animator starts on a later turn of the view's message queue.
        popupView.post(new Runnable() {
            public void run() {
                mInAnimator = getInAnimator(popupView);
                // Clears any listener already on the returned animator, so only the one added
                // below reports to the callback.
                mInAnimator.removeAllListeners();
                mInAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        popupView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Android also calls onAnimationEnd after cancel(), so the callback fires
                        // whether the animation completes or is cancelled.
                        super.onAnimationEnd(animation);
                        if (callback != null) {
                            callback.onAnimationFinished();
                        }
                    }
                });
                mInAnimator.start();
            }
        });
    }

    @Override
    public void dismiss(@NonNull final View popupView, @Nullable final IAKPopAnimationCallback callback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("dismiss.(Landroid/view/View;Lcom/taobao/android/abilitykit/ability/pop/animation/IAKPopAnimationCallback;)V", new Object[]{this, popupView, callback});
            return;
        }

        // Unlike show, the exit animator is built and started right away in the caller's thread,
        // and the view's visibility is not touched.
        mOutAnimator = getOutAnimator(popupView);
        mOutAnimator.removeAllListeners();
        mOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (callback != null) {
                    callback.onAnimationFinished();
                }
            }
        });
        mOutAnimator.start();
    }
}
