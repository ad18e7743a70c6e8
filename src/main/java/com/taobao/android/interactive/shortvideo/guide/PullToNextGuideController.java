/*
 * Shows a pull-up hint in which a hand image slides upward three times and then the view hides
 * itself. It appears only when the model reports recommendations, the device is in portrait, and
 * the count stored under its key is below three. The video-end subclass reuses this view and
 * animation but replaces the check.
 */
package com.taobao.android.interactive.shortvideo.guide;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taobao.android.interactive.R;
import com.taobao.android.interactive.utils.SharedPreferencesHelper;
import com.taobao.avplayer.utils.DWViewUtil;

public class PullToNextGuideController implements IGuideController {
    private Context mContext;
    private FrameLayout mContentView;
    private ImageView mIvHand;
    /**
     * Kept so stopAnim can cancel a running slide. It is cleared when the slide ends.
     */
    ObjectAnimator mTransYAnim;


    public PullToNextGuideController(Context mContext) {
        this.mContext = mContext;
        mContentView = (FrameLayout) View.inflate(mContext, R.layout.ict_pull_to_next_guide, null);
        mIvHand = (ImageView) mContentView.findViewById(R.id.iv_hand);
    }


    @Override
    public View getView() {
        return mContentView;
    }

    @Override
    public void startAnim() {
        if (mIvHand == null) {
            return;
        }

        // The distance is 15 passed through DWViewUtil.dip2px and negated, so the hand moves up.
        // Each repeat restarts from 0, which makes three 500 ms slides, about 1.5 s in all.
        mTransYAnim = ObjectAnimator.ofFloat(mIvHand, "translationY", 0.0f, -DWViewUtil.dip2px(mContext, 15));
        mTransYAnim.setRepeatCount(2);
        mTransYAnim.setDuration(500);
        mTransYAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Once the last slide ends, the guide hides itself.
                mContentView.setVisibility(View.GONE);
                // After this, stopAnim finds null and does nothing.
                mTransYAnim = null;

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mTransYAnim.start();
    }


    @Override
    public void stopAnim() {
        if(mTransYAnim != null){
            mTransYAnim.cancel();
        }
    }

    @Override
    public void hide() {
        if (mContentView != null) {
            mContentView.setVisibility(View.GONE);
        }
    }

    @Override
    public void destroy() {
        if(mContentView != null){
            mContentView.clearAnimation();
            mTransYAnim = null;
        }
    }

    @Override
    public boolean isValid(ValidModel model) {
        //规则:开启结束推荐,竖屏,仅展示3次
        int showCount = SharedPreferencesHelper.getInt("fullscreen_short_video_guide");
        Configuration configuration = mContext.getResources().getConfiguration();
        boolean isPortrait = false;
        if(configuration != null && configuration.orientation == Configuration.ORIENTATION_PORTRAIT){
            isPortrait = true;
        }
        // Worked example: counts 0, 1 and 2 pass and are stored as 1, 2 and 3. From 3 on, the
        // guide is refused. A refused check leaves the count unchanged.
        if(model.hasRecommend && isPortrait && showCount < 3){
            SharedPreferencesHelper.setInt("fullscreen_short_video_guide", (showCount + 1));
            return true;
        }
        return false;
    }
}
