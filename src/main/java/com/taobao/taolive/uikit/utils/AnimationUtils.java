package com.taobao.taolive.uikit.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * The pop in and out of the goods bubbles on live cards.
 */
public class AnimationUtils {
    private static final long DURATION = 300;

    /**
     * Shows the view growing from nothing and fading in.
     */
    public static void startBubbleShowAnimation(final View view) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        view.setScaleX(0.0f);
        view.setScaleY(0.0f);
        view.setAlpha(0.0f);
        view.setVisibility(View.VISIBLE);
        view.animate().scaleX(1.0f).scaleY(1.0f).alpha(1.0f).setDuration(DURATION).setListener(null).start();
    }

    /**
     * Shrinks and fades the view out, then hides it.
     */
    public static void startBubbleHideAnimation(final View view) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        view.animate().scaleX(0.0f).scaleY(0.0f).alpha(0.0f).setDuration(DURATION).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                view.setScaleX(1.0f);
                view.setScaleY(1.0f);
                view.setAlpha(1.0f);
            }
        }).start();
    }
}
