/*
 * Supplies AbsAKPopAnimation with translationY animators under the key "bottomInOut".
 */
package com.taobao.android.abilitykit.ability.pop.animation.impl;

import android.animation.ObjectAnimator;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * 从底部滑入, 向底部滑出
 */
public class AKPopBottomInOutAnimation extends AbsAKPopAnimation<ObjectAnimator, ObjectAnimator> {

    @Override
    public String animationKey() {
        return "bottomInOut";
    }

    @NonNull
    @Override
    public ObjectAnimator createInAnimator(@NonNull View target) {
        // The view starts one height below its place: a 600 px tall view goes from 600 to 0, and
        // the out animator reverses it. Height is read when the animator is created, so a view not
        // yet laid out does not move.
        return ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, target.getHeight(), 0f);
    }

    @NonNull
    @Override
    public ObjectAnimator createOutAnimator(@NonNull View target) {
        return ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, 0f, target.getHeight());
    }
}
