/*
 * Loading dialog with no amount. onCreate inflates the layout and attaches an endlessly repeating
 * rotation to the circle image, and loadingDismiss closes the dialog and stops that animation at
 * once.
 */
package com.taobao.sns.web;

import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.taobao.etao.R;

/**
 * 红包领取中的loading图，无金额
 */
public class CheckBenefitDialog extends ChargeLoadingDialog{
    private ImageView mLoadingImg;

    public CheckBenefitDialog(Context context) {
        this(context, R.style.CustomProgressDialog);
    }

    public CheckBenefitDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.loading_check_benefit_dialog);

        mLoadingImg = (ImageView) findViewById(R.id.loading_check_circle);

        // Rotates from 0 to 180 degrees around the image centre (0.5 of its width and height), so
        // each 150 ms linear pass is a half turn, and every repeat starts again at 0.
        RotateAnimation rotateAnim = new RotateAnimation(0f, 180f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);
        LinearInterpolator lir = new LinearInterpolator();
        rotateAnim.setInterpolator(lir);
        rotateAnim.setRepeatCount(Animation.INFINITE);
        rotateAnim.setDuration(150);
        rotateAnim.setFillAfter(true);
        mLoadingImg.setAnimation(rotateAnim);
    }



    /**
     * 关闭loading界面
     */
    @Override
    public void loadingDismiss(){
        this.dismiss();
        // Requires onCreate to have run, because mLoadingImg is assigned only there.
        mLoadingImg.clearAnimation();
    }
}
