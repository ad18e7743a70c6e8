/*
 * Supplies AbsAKPopAnimation with translationX animators under the key "rightInOut".
 */
package com.taobao.android.abilitykit.ability.pop.animation.impl;

import android.animation.ObjectAnimator;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * 从右侧滑入, 向右侧滑出
 */
public class AKPopRightInOutAnimation extends AbsAKPopAnimation<ObjectAnimator, ObjectAnimator> {

    @Override
    public String animationKey() {
        return "rightInOut";
    }

    @NonNull
    @Override
    public ObjectAnimator createInAnimator(@NonNull View target) {
        // The view starts one width to the right: a 400 px wide view goes from 400 to 0, and back
        // to 400 on exit. Width is read at creation, so before layout it is 0.
        return ObjectAnimator.ofFloat(target, View.TRANSLATION_X, target.getWidth(), 0f);
    }

    @NonNull
    @Override
    public ObjectAnimator createOutAnimator(@NonNull View target) {
        return ObjectAnimator.ofFloat(target, View.TRANSLATION_X, 0f, target.getWidth());
    }
}
