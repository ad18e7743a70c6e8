/*
 * Wraps the Lottie animation view so that the four playback calls (play, pause, resume and cancel)
 * never let a Throwable reach the caller. The three constructors only forward to the parent view.
 * Each override calls the parent method inside a try block that discards whatever it throws.
 */
package com.taobao.android.animationkit;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

public class GuardedLottieAnimationView extends LottieAnimationView {
    public GuardedLottieAnimationView(Context context) {
        super(context);
    }

    public GuardedLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GuardedLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void playAnimation() {
        // Catching Throwable rather than Exception also absorbs Errors, so the caller gets no
        // signal at all that playback did not start.
        try {
            super.playAnimation();
        } catch (Throwable e) {
            // animation failures are deliberately swallowed
        }
    }

    @Override
    public void pauseAnimation() {
        try {
            super.pauseAnimation();
        } catch (Throwable e) {
            // animation failures are deliberately swallowed
        }
    }

    @Override
    public void resumeAnimation() {
        try {
            super.resumeAnimation();
        } catch (Throwable e) {
            // animation failures are deliberately swallowed
        }
    }

    @Override
    public void cancelAnimation() {
        try {
            super.cancelAnimation();
        } catch (Throwable e) {
            // animation failures are deliberately swallowed
        }
    }
}
