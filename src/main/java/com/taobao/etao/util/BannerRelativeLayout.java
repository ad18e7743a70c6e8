/*
 * Shows three stacked banner images and animates their widths as the user steps forward or back
 * through three states. Construction builds the hierarchy: banner3 sits directly in this layout at
 * child index 0, and a nested container at index 1 holds banner2 at index 0 and banner1 on top at
 * index 1. Every later method finds the views by these indices. step_next and step_back move lFlag
 * between 0, 1 and 2 and start a horizontal ScaleAnimation, and onAnimationEnd chains a short
 * settling animation chosen by direction and the new lFlag.
 */
package com.taobao.etao.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class BannerRelativeLayout extends RelativeLayout implements Animation.AnimationListener {
    /**
     * Step animations scale only X and pivot on the left edge, so each view's right side moves
     * while its left edge stays put.
     */
    private ScaleAnimation scale_left;
    private ScaleAnimation scale_left_second;
    private ScaleAnimation scale_right;
    private ScaleAnimation scale_right_second;
    private ScaleAnimation scale_left_2;
    private ScaleAnimation scale_right_2;

    private ScaleAnimation scale_left_end;
    private ScaleAnimation scale_left_second_end;
    private ScaleAnimation scale_right_end;


    public static final int NEXT = 1;
    public static final int BACK = 2;
    /**
     * Direction of the latest step, NEXT or BACK; onAnimationEnd reads it to pick the follow-up
     * animation.
     */
    private int direction;
    /**
     * Step state: 0 at start, 1 after banner1 narrows, 2 after the whole container narrows; steps
     * never move it outside 0 to 2.
     */
    private int lFlag = 0;

    public static final int BANNER1 = 10;
    public static final int BANNER2 = 11;
    public static final int BANNER3 = 12;

    public BannerRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public BannerRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BannerRelativeLayout(Context context) {
        super(context);
        init();
    }

    private void init(){


        RelativeLayout container = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);


        ImageView banner1 = new ImageView(getContext());
        banner1.setId(BANNER1);
        ImageView banner2 = new ImageView(getContext());
        banner2.setId(BANNER2);
        ImageView banner3 = new ImageView(getContext());
        banner3.setId(BANNER3);

        // Views added later draw above earlier ones, so banner1 covers banner2 and the container
        // covers banner3; every getChildAt index used below depends on this exact order.
        container.addView(banner2,lp);
        container.addView(banner1, lp);
        addView(banner3,lp);
        addView(container, lp);


        // For example, scale_left takes banner1 from full width to a quarter of it, with the left
        // edge fixed.
        scale_left = new ScaleAnimation(1, (float) 0.25, 1, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        scale_left_second = new ScaleAnimation(1, (float) 0.38, 1, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);

        scale_right = new ScaleAnimation((float) 0.48, (float) 1.3, 1, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        scale_right_second = new ScaleAnimation((float) 0.35, 1, 1, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);

        scale_right_2 = new ScaleAnimation((float) 0.35, (float) 0.5, 1, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        scale_left_2 = new ScaleAnimation((float)0.5,(float) 0.35, 1, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);


        scale_left.setDuration(500);
        scale_left_second.setDuration(500);
        scale_right.setDuration(500);
        scale_right_second.setDuration(500);
        scale_right_2.setDuration(200);
        scale_left_2.setDuration(200);

        // fillAfter holds each view at its end scale, so the chained animations start roughly
        // where the previous ones stopped.
        scale_left.setFillAfter(true);
        scale_left_second.setFillAfter(true);
        scale_right.setFillAfter(true);
        scale_right_second.setFillAfter(true);
        scale_right_2.setFillAfter(true);
        scale_left_2.setFillAfter(true);

        scale_left.setInterpolator(new DecelerateInterpolator());
        scale_left_second.setInterpolator(new DecelerateInterpolator());
        scale_right.setInterpolator(new AccelerateInterpolator());
        scale_right_second.setInterpolator(new AccelerateInterpolator());
        scale_right_2.setInterpolator(new AccelerateInterpolator());
        scale_left_2.setInterpolator(new AccelerateInterpolator());

        // Only these three report to onAnimationEnd; the other animations finish without chaining
        // anything.
        scale_left.setAnimationListener(this);
        scale_left_second.setAnimationListener(this);
        scale_right.setAnimationListener(this);

        scale_left_end = new ScaleAnimation((float) 0.25, (float) 0.35, 1, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        scale_left_end.setFillAfter(true);
        // CycleInterpolator(0.3) follows sin(2π·0.3·t): the scale reaches 0.35 near t≈0.83, then
        // eases back to about 0.95 of the change (roughly 0.345), giving a slight bounce.
        scale_left_end.setInterpolator(new CycleInterpolator((float) 0.3));
        scale_left_end.setDuration(400);

        scale_left_second_end = new ScaleAnimation((float) 0.38, (float) 0.48, 1, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        scale_left_second_end.setFillAfter(true);
        scale_left_second_end.setInterpolator(new CycleInterpolator((float) 0.3));
        scale_left_second_end.setDuration(400);

        scale_right_end = new ScaleAnimation((float) 1.3, (float) 1.0, 1, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        scale_right_end.setFillAfter(true);
        scale_right_end.setInterpolator(new DecelerateInterpolator());
        scale_right_end.setDuration(400);
    }

    /**
     * NEXT with lFlag 1 follows scale_left, and NEXT with lFlag 2 follows scale_left_second. BACK
     * reaches here only after scale_right, the one listened BACK animation, so the container
     * settles from 1.3 to 1.0.
     */
    @Override
    public void onAnimationEnd(Animation animation) {


        if (direction == NEXT) {
            if (lFlag == 1) {
                ((RelativeLayout)this.getChildAt(1)).getChildAt(1).startAnimation(scale_left_end);
            }else if (lFlag == 2) {

                // The container widens from 0.38 to 0.48 while banner1 inside it widens from 0.35
                // to 0.5.
                this.getChildAt(1).startAnimation(scale_left_second_end);
                ((RelativeLayout)this.getChildAt(1)).getChildAt(1).startAnimation(scale_right_2);
            }
        } else {
            this.getChildAt(1).startAnimation(scale_right_end);
        }

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * resId1 goes to banner1 at the front of the container, resId2 to banner2 behind it, resId3 to
     * banner3 outside the container.
     */
    public void setBannerBackground(int resId1,int resId2,int resId3){
        ((RelativeLayout)this.getChildAt(1)).getChildAt(1).setBackgroundResource(resId1);
        ((RelativeLayout)this.getChildAt(1)).getChildAt(0).setBackgroundResource(resId2);
        this.getChildAt(0).setBackgroundResource(resId3);
    }

    /**
     * 点击左边
     */
    public void step_back() {
        // From lFlag 1, banner1 grows back from 0.35 to full width. From lFlag 2, the container
        // overshoots to 1.3 while banner1 shrinks from 0.5 to 0.35. At lFlag 0 nothing happens.
        direction = BACK;
        if (lFlag == 1) {
            ((RelativeLayout) this.getChildAt(1)).getChildAt(1).startAnimation(scale_right_second);
            lFlag = 0;
        } else if (lFlag == 2) {
            this.getChildAt(1).startAnimation(scale_right);
            ((RelativeLayout) this.getChildAt(1)).getChildAt(1).startAnimation(scale_left_2);
            lFlag = 1;
        }

    }

    /**
     * 点击右边
     */
    public void step_next() {
        // From lFlag 0, banner1 narrows to 0.25; from lFlag 1, the container narrows to 0.38; at
        // lFlag 2 nothing happens. lFlag changes before the animation starts, so onAnimationEnd
        // sees the new state.
        direction = NEXT;
        if (lFlag == 0) {
            lFlag = 1;
            ((RelativeLayout) this.getChildAt(1)).getChildAt(1).startAnimation(scale_left);
        } else if (lFlag == 1) {
            lFlag = 2;
            this.getChildAt(1).startAnimation(scale_left_second);
        }
    }

}
