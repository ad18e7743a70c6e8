/*
 * Keeps at most one ObjectAnimator at a time. updateLimitSize must set the heights before close,
 * collapse or expand are used. All three route to animateTo with a target translationY and start
 * from the view's current offset.
 */
package com.taobao.android.abilitykit.ability.pop.render.container.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

/**
 * 渲染容器的手势动画: 以 translationY 移动内容布局.
 * 展开到 initHeight - maxHeight (顶部上限), 收起回到 0 (初始高度), 关闭移到 initHeight (移出容器底部).
 */
public class AKPopRenderContainerGestureAnimation implements IAKPopRenderContainerGestureAnimation {

    private static final long DURATION_IN_MILLS = 250L;

    /**
     * Both heights start at 0, so before updateLimitSize every move targets 0 and returns the view
     * to its resting offset.
     */
    private int mInitHeight;
    private int mMaxHeight;
    @Nullable
    private ObjectAnimator mAnimator;

    @Override
    public void updateLimitSize(int initHeight, int maxHeight) {
        mInitHeight = initHeight;
        mMaxHeight = maxHeight;
    }

    @Override
    public boolean isAnimating() {
        return mAnimator != null && mAnimator.isStarted();
    }

    @Override
    public void close(@NonNull AKPopRoundCornerFrameLayout contentWrapperLayout, float velocityY, @Nullable Runnable endAction) {
        animateTo(contentWrapperLayout, mInitHeight, endAction);
    }

    @Override
    public void collapse(@NonNull AKPopRoundCornerFrameLayout contentWrapperLayout, float velocityY, @Nullable Runnable endAction) {
        animateTo(contentWrapperLayout, 0, endAction);
    }

    @Override
    public void expand(@NonNull AKPopRoundCornerFrameLayout contentWrapperLayout, float velocityY, @Nullable Runnable endAction) {
        // Example: with initHeight 800 and maxHeight 1200 the target is -400, lifting the content
        // 400 px above rest; close with the same sizes moves it 800 px down.
        animateTo(contentWrapperLayout, mInitHeight - mMaxHeight, endAction);
    }

    private void animateTo(@NonNull View view, float translationY, @Nullable final Runnable endAction) {
        if (mAnimator != null && mAnimator.isStarted()) {
            // Listeners are removed before cancel, because cancel would otherwise fire
            // onAnimationEnd; this way the interrupted move's endAction is dropped and only the
            // new one runs.
            mAnimator.removeAllListeners();
            mAnimator.cancel();
        }
        // Starting from the current translationY lets an interrupted or dragged position continue
        // without a jump.
        mAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, view.getTranslationY(), translationY);
        mAnimator.setDuration(DURATION_IN_MILLS);
        mAnimator.setInterpolator(new FastOutSlowInInterpolator());
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (endAction != null) {
                    endAction.run();
                }
            }
        });
        mAnimator.start();
    }
}
