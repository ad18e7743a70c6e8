package com.taobao.message.zhouyi.databinding.anim.ease.manager;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;

/**
 * One ease animation: the animators it plays on a view, run together for the given time after the
 * given delay.
 */
public abstract class BaseEaseAnimate {

    private long duration = 1000;
    private long delay;

    /** The animators of this animation on the view. */
    protected abstract Animator[] prepare(View target);

    public BaseEaseAnimate setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public BaseEaseAnimate setDelay(long delay) {
        this.delay = delay;
        return this;
    }

    public Animator animate(View target) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(prepare(target));
        set.setDuration(duration);
        set.setStartDelay(delay);
        set.start();
        return set;
    }
}
