/*
 * Wraps an inflated animation view that plays a like animation from a JSON asset and passes its
 * animator events on to an optional caller-supplied listener. Either constructor inflates the same
 * layout at once, and the sized variant also gives the view fixed dimensions. Callers attach the
 * result of getView themselves, then call playAnimation. A single internal listener is registered
 * at init and forwards to whatever listener the last playAnimation(listener) stored, so swapping
 * listeners never needs re-registration.
 */
package com.taobao.android.interactive.shortvideo.ui;

import android.animation.Animator;
import android.content.Context;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.interactive.R;
import com.taobao.android.interactive_sdk.AnimationView;

public class AppreciateView {

    private Context mContext;

    // 点赞图标动画
    private AnimationView animationView;

    public AppreciateView(Context context) {
        mContext = context;
        init();
    }

    public AppreciateView(Context context, int screenWidth, int screenHeight) {
        mContext = context;
        init(screenWidth,screenHeight);
    }

    private void init() {

        // Inflated with a null parent, so nothing is attached until the caller adds getView() to a
        // container; the cast requires the layout's root to be an AnimationView.
        animationView = (AnimationView) ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ict_comment_appreciate_layout,null);
        animationView.addAnimatorListener(animatorListener);
    }

    public View getView(){
        return animationView;
    }

    private void init(int screenWidth, int screenHeight) {
        animationView = (AnimationView) ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ict_comment_appreciate_layout,null);
        // Gives the still-detached view the caller's width and height, which a parent can use when
        // it is added without params of its own.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(screenWidth,screenHeight);
        animationView.setLayoutParams(layoutParams);

        animationView.addAnimatorListener(animatorListener);
    }

    /**
     * Play like-animation
     */
    public void playAnimation(){

        // This overload never clears animationListener, so a listener given to an earlier
        // playAnimation(listener) still receives the events of this run.
        animationView.setAnimation("ict_like_animation.json");
        animationView.playAnimation();
    }

    /**
     * Caller's listener, set only by playAnimation(listener) and never reset here; while it is
     * null, events are dropped.
     */
    private Animator.AnimatorListener animationListener;
    /**
     * Added to the animation view once in init; each callback reads animationListener at event
     * time and forwards only when it is non-null.
     */
    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            if (animationListener != null) {
                animationListener.onAnimationStart(animation);
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (animationListener != null) {
                animationListener.onAnimationEnd(animation);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            if (animationListener != null) {
                animationListener.onAnimationCancel(animation);
            }
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            if (animationListener != null) {
                animationListener.onAnimationRepeat(animation);
            }
        }
    };

    public void playAnimation(Animator.AnimatorListener listener){
        // Stored before playing so that the start event already reaches the new listener.
        animationListener = listener;
        playAnimation();
    }

    private void vibrate(int milliseconds) {
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(milliseconds);
    }
}
