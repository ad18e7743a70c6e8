/*
 * Base for a floating notification view that slides and fades into a FrameLayout and back out. The
 * constructor gets the root view from a subclass hook, then calls initView and initData.
 * defaultBuildView then adds the view, transparent, to a parent and records the two translation
 * positions. _show runs the enter animation on a later frame, and dismiss runs the reverse exit
 * animation. Subclasses react through the empty onEnterAnimStart, onEnterAnimEnd and onExitAnimEnd
 * hooks.
 */
package com.taobao.sns.views.base;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.taobao.sns.utils.LocalDisplay;

public abstract class BaseNotificationFloatView {

    public Context mContext;

    public View rootView;

    /**
     * Translation Y where enter starts and exit returns; it and endY are set only by
     * defaultBuildView.
     */
    public int starY;

    public int endY;

    public BaseNotificationFloatView(@NonNull Context context) {
        mContext = context;

        // A non-null inflateView() takes precedence; the layout id is used only when it is
        // positive and no view was supplied, otherwise rootView stays null and initView receives
        // null.
        if (inflateView() != null) {
            rootView = inflateView();
        }
        if (rootView == null && inflateLayoutId() > 0) {
            rootView = LayoutInflater.from(mContext).inflate(inflateLayoutId(), null);
        }
        // These run inside the superclass constructor, before the subclass's own field
        // initializers, so overrides must not rely on subclass fields being set.
        initView(rootView);
        initData();
    }

    abstract public void initView(View view);

    abstract public void initData();


    public void _show() {
        // Posting delays the animation until the view's queue runs; if the context is not an
        // Activity, or the Activity is finishing, nothing animates and the view stays at alpha 0.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                if (mContext instanceof Activity) {
                    if (!((Activity) mContext).isFinishing()) {
                        onEnterAnimStart();
                        animEnter(rootView);
                    }
                }
            }
        });
    }

    public void defaultBuildView(FrameLayout root, int width, int height, int starY, int endY) {

        if (rootView != null) {
            // Adding is skipped when rootView is already a child of this parent, and starY and
            // endY then keep their earlier values.
            if (root.indexOfChild(rootView) < 0) {

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                params.leftMargin = LocalDisplay.dp2px(12);
                params.rightMargin = LocalDisplay.dp2px(12);

                this.starY = starY;
                this.endY = endY;

                // Starts transparent so nothing shows until animEnter fades it in.
                rootView.setAlpha(0);

                root.addView(rootView, params);
            }


        }

    }


    public void dismiss(final View view) {
        // Only animates out; removing the view from its parent is left to onExitAnimEnd.
        animExit(view);
    }

    public void animEnter(final View view) {

        // Example: with starY 300 and endY 0 the view moves from 300 px below its laid-out place
        // up to it, overshooting slightly, while fading in over 600 ms.
        ObjectAnimator enter2 = ObjectAnimator.ofFloat(view, "translationY", starY, endY);
        enter2.setInterpolator(new OvershootInterpolator(1.2f));

        ObjectAnimator enter1 = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);


        AnimatorSet enter = new AnimatorSet();
        enter.playTogether(enter2, enter1);

        enter.setDuration(600);
        enter.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // AnimatorSet also calls onAnimationEnd after a cancel, so this hook runs for a
                // cancelled enter too.
                onEnterAnimEnd(view);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        enter.start();

    }

    /**
     * 会有动画派遣事件
     */
    public void animExit(final View view) {

        // Reverse of animEnter in half the time: endY back to starY while alpha goes from 1 to 0.
        ObjectAnimator exit2 = ObjectAnimator.ofFloat(view, "translationY", endY, starY);
        exit2.setInterpolator(new AnticipateOvershootInterpolator(1.2f));

        ObjectAnimator exit1 = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);

        AnimatorSet exit = new AnimatorSet();
        exit.playTogether(exit2, exit1);
        exit.setDuration(300);
        exit.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                onExitAnimEnd(view);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        exit.start();
    }

    public void onEnterAnimEnd(View view) {

    }

    public void onEnterAnimStart() {

    }

    public void onExitAnimEnd(View view) {

    }

    /**
     * 子类或者直接inflate view或者通过 inflateView()#
     */
    public int inflateLayoutId() {
        return 0;
    }

    public View inflateView() {
        return null;
    }
}
