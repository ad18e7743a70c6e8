/*
 * Builds view animations through one lazily created shared instance: tips that slide or scale
 * while fading, a digg pulse, star effects, and a timed fade-in and fade-out. The builders return
 * an Animation for the caller to start; only play starts one on a view itself. All durations and
 * offsets are in milliseconds.
 */
package com.cyrarex.mobile.common.animation;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * 常用动画：提示浮出、点赞放大、延时淡入淡出
 */
public class AnimationUtil {

    /**
     * Created on the first getInstance call; synchronized, so concurrent first calls still create
     * only one instance.
     */
    private static AnimationUtil instance;

    public static synchronized AnimationUtil getInstance() {
        if (instance == null) {
            instance = new AnimationUtil();
        }
        return instance;
    }

    /**
     * 从 (fromX, fromY) 平移到 (toX, toY)（相对自身），透明度 fromAlpha 到 toAlpha
     */
    public Animation tipAnimation(float fromX, float toX, float fromY, float toY, float fromAlpha, float toAlpha) {
        // true makes both children share the set's interpolator.
        AnimationSet set = new AnimationSet(true);
        // Offsets are fractions of the view's own size; for example, fromY 1 and toY 0 slides the
        // view up by its full height.
        set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY));
        set.addAnimation(new AlphaAnimation(fromAlpha, toAlpha));
        set.setDuration(300);
        // Fill-after keeps the final position and alpha once the 300 ms run ends.
        set.setFillAfter(true);
        return set;
    }

    /**
     * 缩放 (fromX, toX, fromY, toY) 加透明度 (fromAlpha, toAlpha)，pivotY 为纵向缩放中心（相对自身）
     */
    public Animation tipAnimation(Interpolator interpolator, long duration, float fromX, float toX, float fromY,
            float toY, float pivotY, float fromAlpha) {
        AnimationSet set = new AnimationSet(true);
        set.setInterpolator(interpolator);
        // Scales about the horizontal centre (0.5) and about pivotY vertically, so pivotY 1.0
        // grows the view from its bottom edge.
        set.addAnimation(new ScaleAnimation(fromX, toX, fromY, toY, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, pivotY));
        // Alpha always ends at 1, so only the starting opacity can be chosen; this set does not
        // fill after.
        set.addAnimation(new AlphaAnimation(fromAlpha, 1.0f));
        set.setDuration(duration);
        return set;
    }

    /** 点赞：放大再还原 */
    public Animation diggAnimation() {
        ScaleAnimation scale = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(200);
        // One reverse repeat: the view grows to 1.5 times its size in 200 ms, then shrinks back in
        // 200 ms, 400 ms in all, and ends at normal size.
        scale.setRepeatCount(1);
        scale.setRepeatMode(Animation.REVERSE);
        return scale;
    }

    /** 延时 delay 毫秒后淡入，显示 duration 毫秒后淡出 */
    public void play(final View view, long delay, long duration) {
        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setStartOffset(delay);
        fadeIn.setDuration(300);
        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        // Timing for delay 500 and duration 2000: fade in from 500 to 800 ms, fully shown until
        // 2800, fade out from 2800 to 3100.
        fadeOut.setStartOffset(delay + 300 + duration);
        fadeOut.setDuration(300);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(fadeIn);
        set.addAnimation(fadeOut);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Made visible as the set starts, so a view that was GONE can be faded in.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Set back to GONE only when the whole set, including the fade-out, has ended.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(set);
    }

    /** 星星出现：从无放大到原大，startOffset 毫秒后开始 */
    public Animation starInAnimation(long duration, long startOffset) {
        ScaleAnimation scale = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(duration);
        // The scale from nothing to full size about the centre begins only after startOffset.
        scale.setStartOffset(startOffset);
        return scale;
    }

    /** 星星消失：淡出后保持不可见 */
    public Animation starOutAnimation(long duration, long startOffset) {
        AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
        alpha.setDuration(duration);
        alpha.setStartOffset(startOffset);
        // Fill-after holds alpha at 0; the view's visibility is left as it is.
        alpha.setFillAfter(true);
        return alpha;
    }
}
