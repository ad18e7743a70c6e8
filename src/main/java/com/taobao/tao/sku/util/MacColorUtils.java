/*
 * Static helpers that show or hide a TextView by its text, run fade and slide view animations, and
 * build a height animator. Each view-animation helper does nothing for a null view or a
 * non-positive duration, and then never calls its listener.
 */
package com.taobao.tao.sku.util;

import android.animation.Animator;
import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

/**
 * MacColor style utils
 *
 */
public class MacColorUtils {

    private MacColorUtils() {

    }

    /**
     * Empty or null text hides the view with GONE, so it takes no layout space; otherwise the view
     * is shown with the text.
     */
    public static void setTextView(TextView textView, CharSequence txt) {
        if (textView != null) {
            if (TextUtils.isEmpty(txt)) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setText(txt);
            }
        }
    }

    /**
     * No fill-after is set, so the view returns to full opacity once the fade ends unless the
     * listener changes it.
     */
    public static void alphaValueDownAnimation(View beginView, long animationDurationMillis, Animation.AnimationListener listener) {
        if (null != beginView && animationDurationMillis > 0) {
            AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
            alpha.setDuration(animationDurationMillis);
            if (null != listener) {
                alpha.setAnimationListener(listener);
            }
            beginView.startAnimation(alpha);
        }
    }

    public static void alphaValueUpAnimation(View endView, long animationDurationMillis, Animation.AnimationListener listener) {
        if (null != endView && animationDurationMillis > 0) {
            AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
            alpha.setDuration(animationDurationMillis);
            if (null != listener) {
                alpha.setAnimationListener(listener);
            }
            endView.startAnimation(alpha);
        }
    }

    public static void moveOutAnimationToTop(View backView, long animationDurationMillis, Animation.AnimationListener listener) {

        if (null != backView && animationDurationMillis > 0) {
            // Moves the view up by its own height: a 300 px tall view ends 300 px above its layout
            // position.
            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
            translateAnimation.setDuration(animationDurationMillis);
            // Keeps the view at the moved-out position; without this it would snap back when the
            // animation ends.
            translateAnimation.setFillAfter(true);
            if (null != listener) {
                translateAnimation.setAnimationListener(listener);
            }
            backView.startAnimation(translateAnimation);
        }
    }

    public static void moveInAnimationFromTop(View frontView, long animationDurationMillis, Animation.AnimationListener listener) {
        if (null != frontView && animationDurationMillis > 0) {
            // Starts one view-height above and ends at offset 0, so no fill-after is needed.
            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            translateAnimation.setDuration(animationDurationMillis);
            if (null != listener) {
                translateAnimation.setAnimationListener(listener);
            }
            frontView.startAnimation(translateAnimation);
        }
    }

    /**
     * Returns null when the target or its layout params are missing. Otherwise the animator is
     * returned unstarted, and the caller must call start.
     */
    public static ValueAnimator buildValueAnimator(final View target, final int startHeight, final int endHeight, final AnimationEndListener listener) {
        if (null == target || target.getLayoutParams() == null) {
            return null;
        }
        // Stops any running view animation, such as the slides above, before the height animation
        // takes over.
        target.clearAnimation();
        ValueAnimator animator = ValueAnimator.ofInt(1, 100);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private IntEvaluator evaluator = new IntEvaluator();

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                // Height follows the animated fraction, not the int value: start 200, end 500,
                // fraction 0.5 gives 200 + 0.5 * 300 = 350.
                target.getLayoutParams().height = evaluator.evaluate(fraction, startHeight, endHeight);
                target.requestLayout();
                // The cast truncates, so this is true only when the fraction reaches exactly 1.0,
                // on the final frame.
                if ((int) fraction == 1) {
                    if (null != listener) {
                        listener.onAnimationEnd(target);
                    }
                }
            }
        });
        return animator;
    }

    /**
     * Empty bodies for all four Animator callbacks, so subclasses override only what they need.
     */
    public static class AnimatorSetEndListenerAdapter implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }


    public static class AnimationEndListenerAdapter implements AnimationEndListener {
        @Override
        public void onAnimationEnd(View target) {
        }
    }

    /**
     * Called by buildValueAnimator with the resized view on the final frame.
     */
    public interface AnimationEndListener {
        void onAnimationEnd(View target);
    }

}
