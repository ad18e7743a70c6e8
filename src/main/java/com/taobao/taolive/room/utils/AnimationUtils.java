/*
 * Static helpers that animate views in and out, move them between two views, or pulse them, with
 * no state shared between calls. Most build view animations (AnimationSet of alpha, scale and
 * translate) and start them with startAnimation, which changes only how the view is drawn, not its
 * properties. The two ValueAnimator helpers write scaleX, scaleY and alpha on every frame, so
 * their end values stay on the view. Visibility is changed in listener callbacks: hiding helpers
 * set GONE or INVISIBLE when the animation ends, and showing helpers set VISIBLE when it starts.
 */
package com.taobao.taolive.room.utils;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import androidx.core.view.ViewCompat;

public class AnimationUtils {

    /**
     * Fades, shrinks and moves startView onto endView's window position over 500 ms, then hides
     * startView. Nothing happens if either view is null, and both positions are read once, at call
     * time.
     */
    public static void startAuctionCloseAnimation(final View startView, final View endView) {
        AnimationSet as = null;
        if (startView != null && endView != null) {
            int[] startLoc = new int[2];
            int[] endLoc = new int[2];
            startView.getLocationInWindow(startLoc);
            endView.getLocationInWindow(endLoc);

            as = new AnimationSet(true);
            AlphaAnimation aa = new AlphaAnimation(1.f, 0f);
            // The pivot is at 10% of the view's width and height from its top-left, so the view
            // collapses toward its upper-left corner rather than its center.
            ScaleAnimation sa = new ScaleAnimation(1f,0f, 1f,0f,
                    Animation.RELATIVE_TO_SELF, 0.1f, Animation.RELATIVE_TO_SELF, 0.1f);

            // The offset is end minus start in window pixels; for example, start (100, 800) and
            // end (40, 200) move the view by (-60, -600).
            Animation ta = new TranslateAnimation(Animation.ABSOLUTE, 0,
                    Animation.ABSOLUTE, endLoc[0] - startLoc[0],
                    Animation.ABSOLUTE, 0,
                    Animation.ABSOLUTE,  endLoc[1] - startLoc[1]);

            as.addAnimation(aa);
            as.addAnimation(sa);
            as.addAnimation(ta);
            // A duration set on the AnimationSet is applied to all three children.
            as.setDuration(500);
            as.setInterpolator(new AccelerateInterpolator());
            as.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    // No fillAfter is set, so the drawn transform is dropped at the end; setting
                    // GONE here keeps the view from reappearing at full size in its old place.
                    startView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationStart(Animation animation) {

                }
            });

            startView.startAnimation(as);
        }
    }


    /**
     * Does the reverse of the close animation: endView starts drawn over startView's window
     * position at zero size and alpha, then fades and grows into its own place over 500 ms.
     * Nothing happens if either view is null.
     */
    public static void startAuctionShowAnimation(final View startView, final View endView) {
        if (startView != null && endView != null) {
            int[] startLoc = new int[2];
            int[] endLoc = new int[2];
            startView.getLocationInWindow(startLoc);
            endView.getLocationInWindow(endLoc);

            AnimationSet as = new AnimationSet(true);
            AlphaAnimation aa = new AlphaAnimation(0f, 1f);
            // Without pivot arguments the scale pivots at endView's top-left corner.
            ScaleAnimation sa = new ScaleAnimation(0f, 1.f, 0f, 1.f);

            // The offset starts at start minus end and runs to 0; for example, start (40, 200) and
            // end (100, 800) begin at (-60, -600) relative to endView.
            Animation ta = new TranslateAnimation(Animation.ABSOLUTE, startLoc[0] - endLoc[0],
                    Animation.ABSOLUTE, 0,
                    Animation.ABSOLUTE, startLoc[1] - endLoc[1],
                    Animation.ABSOLUTE, 0);

            as.addAnimation(aa);
            as.addAnimation(sa);
            as.addAnimation(ta);
            as.setDuration(500);
            as.setInterpolator(new AccelerateInterpolator());
            as.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // endView is made visible only when the animation begins, not when this method
                    // is called.
                    endView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            endView.startAnimation(as);
        }
    }


    /**
     * Slides the view in from one full width to its left (RELATIVE_TO_SELF -1 means minus one
     * times its width) to its own place over 500 ms. There is no null check, and visibility is not
     * changed.
     */
    public static void startAuctionShowAnimation(View view) {
        TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0);
        ta.setFillAfter(true);
        ta.setDuration(500);
        ta.setInterpolator(new AccelerateDecelerateInterpolator());
        view.startAnimation(ta);
    }


    /**
     * Scales the view from 40% to 110% about its center in 100 ms. The overshoot interpolator goes
     * past 110% before settling, and the view returns to normal size once the animation ends
     * because no fillAfter is set.
     */
    public static void startFavorAnimation(View view) {
        ScaleAnimation aa = new ScaleAnimation(0.4f, 1.1f, 0.4f, 1.1f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        aa.setDuration(100);
        aa.setInterpolator(new OvershootInterpolator());
        view.startAnimation(aa);
    }


    /**
     * Uses a default fade of 1000 ms.
     */
    public static void startViewFadeAnimation(final View view) {
        startViewFadeAnimation(view, 1000);
    }

    /**
     * Fades the view from opaque to transparent over duration milliseconds, then sets it to GONE
     * so it stays hidden after the drawn alpha is dropped.
     */
    public static void startViewFadeAnimation(final View view, long duration) {
        AlphaAnimation aa = new AlphaAnimation(1.0f, 0.0f);
        aa.setDuration(duration);
        aa.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(aa);
    }


    /**
     * Uses a default fade-in of 1000 ms.
     */
    public static void startViewShowAnimation(View view) {
        startViewShowAnimation(view, 1000);
    }

    /**
     * Fades the view in without touching its visibility, so the caller must make it visible for
     * the fade to show.
     */
    public static void startViewShowAnimation(final View view, long duration) {
        AlphaAnimation aa = new AlphaAnimation(0f, 1.f);
        aa.setDuration(duration);
        // fillAfter keeps the final alpha of 1 applied after the animation ends.
        aa.setFillAfter(true);
        view.startAnimation(aa);
    }


    /**
     * Grows and fades the view in together, from 0 to 1, after delay milliseconds. Because the
     * view's own properties are set, it stays at full scale and alpha when the animation ends.
     */
    public static void startAlphaScaleShowAnimation(final View view, long duration, long delay) {
        ValueAnimator showAnimation = ValueAnimator.ofFloat(0f, 1.f);
        showAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Scaling uses the view's pivot, which is its center unless a pivot has been set
                // elsewhere.
                ViewCompat.setScaleX(view, value);
                ViewCompat.setScaleY(view, value);
                ViewCompat.setAlpha(view, value);
            }
        });
        showAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        showAnimation.setDuration(duration);
        showAnimation.setStartDelay(delay);
        showAnimation.start();
    }


    /**
     * Pulses the view's scale through the keyframes 1, 1.2, 1, 1.2, 1, which are spaced evenly
     * over duration. For example, 800 ms gives 200 ms per segment, so there are two pulses before
     * the view ends at its normal size.
     */
    public static void startPopAnimation(final View view, long duration, long delay) {
        ValueAnimator showAnimation = ValueAnimator.ofFloat(1.f, 1.2f, 1.0f, 1.2f, 1.0f);
        showAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                ViewCompat.setScaleX(view, value);
                ViewCompat.setScaleY(view, value);
            }
        });
        showAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // After the pulses the view is hidden with INVISIBLE, which keeps its layout
                // space.
                view.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        showAnimation.setDuration(duration);
        showAnimation.setStartDelay(delay);
        showAnimation.start();
    }

    /**
     * Fades and grows the view from zero over 400 ms, pivoting at 10% of its width along its
     * bottom edge, so it appears to rise from a point near its lower-left corner.
     */
    public static void startBubbleShowAnimation(final View startView) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.1f, Animation.RELATIVE_TO_SELF, 1f);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setDuration(400);
        startView.startAnimation(animationSet);
        // startAnimation only schedules the animation, and the start callback comes with the first
        // drawn frame, so this listener attached afterwards is expected to receive it.
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                startView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Reverses the bubble show animation, shrinking toward the same bottom-left pivot over 400 ms,
     * then sets the view to INVISIBLE so it does not snap back at full size.
     */
    public static void startBubbleHideAnimation(final View startView) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.1f, Animation.RELATIVE_TO_SELF, 1f);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setDuration(400);
        startView.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}
