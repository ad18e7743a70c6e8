/*
 * Enter and exit animation contract for a pop. show receives the pop view and an optional back
 * view, and dismiss receives only the pop view. Both report through an optional callback, and the
 * duration getters give lengths in milliseconds.
 */
package com.taobao.android.abilitykit.ability.pop.animation;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Pop 入场/出场动画; AKPopConfig 按 animationKey 选取.
 */
public interface IAKPopAnimation {

    /**
     * 动画标识, 与配置里的 "animation" 对应
     */
    String animationKey();

    void show(@NonNull View popupView, @Nullable View backView, @Nullable IAKPopAnimationCallback callback);

    void dismiss(@NonNull View popupView, @Nullable IAKPopAnimationCallback callback);

    boolean isAnimating();

    long showDurationInMills();

    long dismissDurationInMills();
}
