package com.taobao.android.abilitykit.ability.pop.animation;

/**
 * Pop 动画回调
 */
public interface IAKPopAnimationCallback {

    /**
     * 动画结束 (被取消时也会回调)
     */
    void onAnimationFinished();

    /**
     * 已有动画在执行, 本次动画未开始
     */
    void onAnimationFailure();
}
