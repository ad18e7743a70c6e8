/*
 * Builds a live-status badge from a layout and pulses the alpha of its white dot. playLivingAnim
 * creates and starts the animation set. An attach listener on the root cancels the set when the
 * badge leaves its window and restarts it on reattach. The badge starts invisible until
 * showOrHide(true) is called.
 */
package com.taobao.android.interactive.shortvideo.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import com.taobao.android.interactive.R;

public class LiveStatusViewController {
    private LinearLayout mRootView;
    private View vWhiteDot;
    private Context mContext;
    private AnimatorSet mLivingAnim;

    public LiveStatusViewController(Context context) {
        this.mContext = context;
        mRootView = (LinearLayout) View.inflate(context, R.layout.ict_fullscreen_live_status, null);
        mRootView.setVisibility(View.INVISIBLE);
        vWhiteDot = mRootView.findViewById(R.id.v_white_dot);
        mRootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Only a set already built by playLivingAnim is restarted, so attaching before
                // that call does nothing.
                if (mLivingAnim != null && !mLivingAnim.isStarted()) {
                    mLivingAnim.start();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Cancelling on detach stops the infinite pulse from running while the badge is
                // off screen.
                if (mLivingAnim != null) {
                    mLivingAnim.cancel();
                }
            }
        });
    }

    public View getView() {
        return mRootView;
    }

    /**
     * 根据需要控制外层布局的显示和隐藏
     */
    public void showOrHide(boolean isShow) {
        if (isShow) {
            mRootView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the badge's layout space while it is hidden.
            mRootView.setVisibility(View.INVISIBLE);
        }
    }

    public void playLivingAnim(){
        // Cancelling the old set first stops two pulses from driving the same dot's alpha at once.
        if (mLivingAnim != null) {
            mLivingAnim.cancel();
        }
        ObjectAnimator anim = ObjectAnimator.ofFloat(vWhiteDot, "alpha", 1.0f, 0.5f,1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(600);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(anim);
        // The repeat count goes on the animator, not the set. The dot pulses 1.0 → 0.5 → 1.0 alpha
        // every 600 ms without end. Each call replaces the previous set.
        anim.setRepeatCount(ObjectAnimator.INFINITE);
        mLivingAnim = animatorSet;
        animatorSet.start();
    }


}
