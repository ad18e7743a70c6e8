/*
 * Supplies AbsAKPopAnimation with alpha animators under the key "fadeInOut".
 */
package com.taobao.android.abilitykit.ability.pop.animation.impl;

import android.animation.ObjectAnimator;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * 淡入淡出 (缺省动画)
 */
public class AKPopFadeInOutAnimation extends AbsAKPopAnimation<ObjectAnimator, ObjectAnimator> {

    @Override
    public String animationKey() {
        return "fadeInOut";
    }

    @NonNull
    @Override
    public ObjectAnimator createInAnimator(@NonNull View target) {
        // Fades from transparent to opaque; unlike the slide animations it does not depend on the
        // view's size, so it works before layout.
        return ObjectAnimator.ofFloat(target, View.ALPHA, 0f, 1f);
    }

    @NonNull
    @Override
    public ObjectAnimator createOutAnimator(@NonNull View target) {
        return ObjectAnimator.ofFloat(target, View.ALPHA, 1f, 0f);
    }
}
