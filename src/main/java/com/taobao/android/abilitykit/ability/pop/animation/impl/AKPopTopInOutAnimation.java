/*
 * Supplies AbsAKPopAnimation with translationY animators under the key "topInOut".
 */
package com.taobao.android.abilitykit.ability.pop.animation.impl;

import android.animation.ObjectAnimator;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * 从顶部滑入, 向顶部滑出
 */
public class AKPopTopInOutAnimation extends AbsAKPopAnimation<ObjectAnimator, ObjectAnimator> {

    @Override
    public String animationKey() {
        return "topInOut";
    }

    @NonNull
    @Override
    public ObjectAnimator createInAnimator(@NonNull View target) {
        // The view starts one height above its place: a 600 px tall view goes from -600 to 0, and
        // back to -600 on exit. Height is read at creation, so before layout it is 0.
        return ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, -target.getHeight(), 0f);
    }

    @NonNull
    @Override
    public ObjectAnimator createOutAnimator(@NonNull View target) {
        return ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, 0f, -target.getHeight());
    }
}
