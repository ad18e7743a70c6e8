/*
 * Drives a like toggle: each call animates the icon view with one of two inflated animator sets
 * and swaps the label in a TextSwitcher, using opposite in/out animation pairs for the light and
 * dim directions. init() runs once from the constructor and fills the switcher with its two child
 * TextViews, which setInitText and both toggle methods depend on.
 */
package com.taobao.sns.views.ani;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.taobao.etao.R;

public class LikeAniController {

    private Context mContext;
    private TextView mIconTextView;
    private TextSwitcher mTextSwitcher;
    private AnimatorSet mDimAnimatorSet;
    private AnimatorSet mLightAnimatorSet;
    private Animation mTopIn;
    private Animation mTopOut;
    private Animation mBottomIn;
    private Animation mBottomOut;

    public LikeAniController(Context context, TextView iconTextView, TextSwitcher textSwitcher) {
        mContext = context;
        mIconTextView = iconTextView;
        mTextSwitcher = textSwitcher;
        init();
    }

    @TargetApi(11)
    private void init() {
        // Below API 11 both animator sets stay null, so the toggle methods skip the icon and only
        // switch the text.
        if (Build.VERSION.SDK_INT >= 11) {
            mDimAnimatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(mContext, R.animator.h);
            mLightAnimatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(mContext, R.animator.i);
        }

        mTopIn = AnimationUtils.loadAnimation(mContext, R.anim.d1);
        mTopOut = AnimationUtils.loadAnimation(mContext, R.anim.d2);
        mBottomIn = AnimationUtils.loadAnimation(mContext, R.anim.cz);
        mBottomOut = AnimationUtils.loadAnimation(mContext, R.anim.d0);
        int white = mContext.getResources().getColor(R.color.sv);
        // A TextSwitcher holds exactly two children and alternates between them, and ViewSwitcher
        // throws on a third, so a switcher that already has children cannot be given to another
        // controller.
        for (int i = 0; i < 2; i++)
        {
            TextView tv = new TextView(mContext);
            tv.setTextSize(14);
            tv.setTextColor(white);
            mTextSwitcher.addView(tv);
        }
    }

    @TargetApi(11)
    public void lightHeartWithUpText(String content) {
        if (mLightAnimatorSet != null) {
            if (Build.VERSION.SDK_INT >= 11) {
                mLightAnimatorSet.setTarget(mIconTextView);
                mLightAnimatorSet.start();
            }
        }
        // The in/out animations must be set before setText, which shows the next child with
        // whatever animations are set at that moment.
        mTextSwitcher.setInAnimation(mBottomIn);
        mTextSwitcher.setOutAnimation(mTopOut);
        mTextSwitcher.setText(content);
    }

    public void setInitText(String text) {
        // Replaces the shown child's text without animation, for the starting value.
        mTextSwitcher.setCurrentText(text);
    }

    @TargetApi(11)
    public void dimHeartWithDownText(String content) {
        if (mDimAnimatorSet != null) {
            if (Build.VERSION.SDK_INT >= 11) {
                mDimAnimatorSet.setTarget(mIconTextView);
                mDimAnimatorSet.start();
            }
        }
        mTextSwitcher.setInAnimation(mTopIn);
        mTextSwitcher.setOutAnimation(mBottomOut);
        mTextSwitcher.setText(content);
    }

}
