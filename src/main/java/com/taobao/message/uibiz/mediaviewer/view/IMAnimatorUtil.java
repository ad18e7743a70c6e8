/*
 * Builds and runs slide animations that move a view along translationY into or out of place, from
 * above or below. Each of the four getters creates its animator on the first call and returns that
 * same instance afterwards, so the travel distance is fixed by the view passed first. hideLayout
 * and showLayout retarget a given animator to a view, run it for 250 ms and set the view's
 * visibility. With no animator they change visibility at once.
 */
package com.taobao.message.uibiz.mediaviewer.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.taobao.etao.R;

public class IMAnimatorUtil {

    /**
     * Milliseconds; hideLayout and showLayout apply it, overriding whatever duration the animator
     * had.
     */
    private static final int DURATION = 250;

    private Animator bottomInAnimator;
    private Animator upInAnimator;
    private Animator upOutAnimator;
    private Animator bottomOutAnimator;
    /**
     * Fallback travel distance in pixels for views not yet measured; getDimension returns pixels
     * and the cast truncates.
     */
    private int defaultHeight;

    public IMAnimatorUtil(Context context){
        defaultHeight = (int)context.getResources().getDimension(R.dimen.hq);
    }

    /**
     * For a 300 px tall view this animates translationY from 300 to 0, sliding up into place from
     * below. A height of 0 starts it at defaultHeight instead.
     */
    public Animator getDefaultBottomInAnimator(View view){
        if (bottomInAnimator == null){
            bottomInAnimator = ObjectAnimator.ofFloat(view,"translationY"
                    , view.getHeight()== 0? defaultHeight :view.getHeight(),0);
        }
        return bottomInAnimator;
    }

    /**
     * Mirror of bottom-in: a 300 px view goes from -300 to 0, dropping into place from above.
     */
    public Animator getDefaultUpInAnimator(View view){
        if (upInAnimator == null){
            upInAnimator = ObjectAnimator.ofFloat(view,"translationY"
                    ,-(view.getHeight()==0?defaultHeight:view.getHeight()),0);
        }
        return upInAnimator;
    }


    /**
     * Goes from 0 to the height, so a 300 px view slides down by 300 out of its place.
     */
    public Animator getDefaultBottomOutAnimator(View view){
        if (bottomOutAnimator == null){
            bottomOutAnimator = ObjectAnimator.ofFloat(view,"translationY"
                    ,0,view.getHeight()==0?defaultHeight:view.getHeight());
        }
        return bottomOutAnimator;
    }

    /**
     * Goes from 0 to minus the height, sliding the view up and out.
     */
    public Animator getDefaultUpOutAnimator(View view){
        if (upOutAnimator == null){
            upOutAnimator = ObjectAnimator.ofFloat(view,"translationY"
                    ,0,-(view.getHeight()==0?defaultHeight:view.getHeight()));
        }
        return upOutAnimator;
    }

    /**
     * Uses an accelerating curve; GONE is set only when the animation ends, so the view stays
     * visible while it slides out.
     */
    public void hideLayout(final View view, Animator animator) {
        if (animator == null){
            view.setVisibility(View.GONE);
        }else{
            animator.setTarget(view);
            animator.setDuration(DURATION);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.start();
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The listener removes itself, so a later run of the same cached animator does
                    // not hide the view again.
                    animation.removeListener(this);
                    view.setVisibility(View.GONE);
                }
            });
        }
    }

    public void showLayout(final View view, Animator animator) {
        if (animator == null){
            view.setVisibility(View.VISIBLE);
        }else{
            // The view is made visible before starting, so the slide-in shows from its first
            // frame; a decelerating curve eases it into place.
            view.setVisibility(View.VISIBLE);
            animator.setTarget(view);
            animator.setDuration(DURATION);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.start();
        }

    }
}
