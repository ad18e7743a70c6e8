/*
 * Slides the content down by the gap from its top to the parent's bottom, while ArgbEvaluator
 * moves the parent's background from the dim colour to zero. reset restores only alpha and
 * vertical offset.
 */
package com.taobao.tao.sku.anim;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

/** Slides the panel's content down out of its parent while the dimmed background fades out. */
public class SlideOutDownAnimator extends BaseViewAnimator {

    @Override
    public void reset(View target) {
        target.setAlpha(1);
        target.setTranslationY(0);
    }

    @Override
    public void prepare(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        // Example: a parent 1000 high and a target top at 400 give 600, so the target's top ends
        // exactly at the parent's bottom edge.
        int distance = parent.getHeight() - target.getTop();
        ObjectAnimator root = ObjectAnimator.ofInt(parent, "backgroundColor", 0XCC000000, 0X0000000);
        root.setEvaluator(new ArgbEvaluator());
        getAnimatorAgent().playTogether(root, ObjectAnimator.ofFloat(target, "translationY", 0, distance));
    }
}
