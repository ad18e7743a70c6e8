/*
 * Shows a double-click hint in which a hand image, inflated from a layout, pulses in size and then
 * the whole view is hidden. A caller asks isValid first, which also records the showing through
 * SharedPreferencesHelper, then attaches getView and calls startAnim. stopAnim and destroy end it
 * early. A showing is allowed only in portrait, only when the model's last-five-seconds flag is
 * off, and only while the stored count is below four.
 */
package com.taobao.android.interactive.shortvideo.guide;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.taobao.android.interactive.R;
import com.taobao.android.interactive.utils.SharedPreferencesHelper;

public class DoubleClickGuideController implements IGuideController {
    private Context mContext;
    private RelativeLayout mContentView;
    private ImageView mIvHand;
    private ObjectAnimator mScaleYAnim;
    private ObjectAnimator mScaleXAnim;


    public DoubleClickGuideController(Context mContext) {
        this.mContext = mContext;

        mContentView = (RelativeLayout) View.inflate(mContext, R.layout.ict_double_click_guide, null);
        mIvHand = mContentView.findViewById(R.id.iv_hand);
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

        // Each axis goes 1.0 → 1.3 → 1.0 over 500 ms. A repeat count of 2 means three plays, so
        // the pulse lasts about 1.5 s, and playTogether keeps X and Y in step.
        mScaleYAnim = ObjectAnimator.ofFloat(mIvHand, "scaleY", 1.0f, 1.3f, 1f);
        mScaleXAnim = ObjectAnimator.ofFloat(mIvHand, "scaleX", 1.0f, 1.3f, 1f);
        mScaleXAnim.setDuration(500);
        mScaleYAnim.setDuration(500);
        mScaleXAnim.setRepeatCount(2);
        mScaleYAnim.setRepeatCount(2);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(mScaleXAnim, mScaleYAnim);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // When the set finishes, the guide takes itself out of sight, just as hide does.
                // The caller does not need to remove it.
                mContentView.setVisibility(View.GONE);
                // Nulling the field lets a later stopAnim skip the Y animator.
                mScaleYAnim = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        animatorSet.start();
    }

    @Override
    public void stopAnim() {
        // Both scale animators are cancelled one by one, because the AnimatorSet itself is not
        // kept in a field.
        if(mScaleXAnim != null){
            mScaleXAnim.cancel();
        }
        if(mScaleYAnim != null){
            mScaleYAnim.cancel();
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
            mScaleYAnim = null;
        }
    }

    @Override
    public boolean isValid(ValidModel model) {
        // Orientation is read from the live resources, so the answer follows the device at the
        // moment isValid is called.
        Configuration configuration = mContext.getResources().getConfiguration();
        boolean isPortrait = false;
        if(configuration != null && configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            isPortrait = true;
        }
        int showCount = SharedPreferencesHelper.getInt("fullscreen_short_video_double_click_guide");
        // Worked example: stored counts 0, 1, 2 and 3 pass and become 1 to 4. At 4 the guide is
        // refused, so it can appear at most four times.
        if(showCount >= 4 || !isPortrait || model.isEndFiveSecondFlag){
            return false;
        }
        // The count is raised here rather than on display, so a successful isValid counts as a
        // showing even if the view is never attached.
        SharedPreferencesHelper.setInt("fullscreen_short_video_double_click_guide", showCount + 1);
        return true;
    }
}
