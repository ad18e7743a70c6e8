package com.taobao.android.interactive.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

import androidx.fragment.app.DialogFragment;

/**
 * A panel floating up from the bottom over a dimmed page: subclasses set rlPanel (the panel) and
 * llContainer (the dimmed area), call alphaDown/moveUp to show and alphaUp/moveDown to leave,
 * which dismisses the fragment when the panel is down.
 */
public class FloatFragment extends DialogFragment {
    private static final long DURATION = 250;
    private static final float DIM_ALPHA = 1.0f;

    public View rlPanel;
    public View llContainer;

    /**
     * Loads the panel's data; isFirstLoad is true for the first page.
     */
    protected void queryData(boolean isFirstLoad) {
    }

    /**
     * Dims the page in.
     */
    public void alphaDown(View view) {
        if (view != null) {
            ObjectAnimator.ofFloat(view, View.ALPHA, 0.0f, DIM_ALPHA).setDuration(DURATION).start();
        }
    }

    /**
     * Takes the dimming away.
     */
    public void alphaUp(View view) {
        if (view != null) {
            ObjectAnimator.ofFloat(view, View.ALPHA, view.getAlpha(), 0.0f).setDuration(DURATION).start();
        }
    }

    /**
     * Slides the panel up from below the screen.
     */
    public void moveUp() {
        if (rlPanel == null) {
            return;
        }
        float from = rlPanel.getHeight() > 0 ? rlPanel.getHeight() : rlPanel.getResources().getDisplayMetrics().heightPixels;
        ObjectAnimator.ofFloat(rlPanel, View.TRANSLATION_Y, from, 0.0f).setDuration(DURATION).start();
    }

    /**
     * Slides the panel down out of the screen, then leaves.
     */
    public void moveDown() {
        if (rlPanel == null) {
            dismissAllowingStateLoss();
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(rlPanel, View.TRANSLATION_Y, rlPanel.getTranslationY(), rlPanel.getHeight());
        animator.setDuration(DURATION);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (isAdded()) {
                    dismissAllowingStateLoss();
                }
            }
        });
        animator.start();
    }
}
