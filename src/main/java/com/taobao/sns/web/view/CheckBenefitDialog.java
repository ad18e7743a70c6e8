/*
 * Loading dialog that spins a circle image while shown and stops the spin when closed through
 * loadingDismiss.
 */
package com.taobao.sns.web.view;

import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.taobao.etao.R;

public class CheckBenefitDialog extends ChargeLoadingDialog {
    private ImageView mLoadingImg;

    public CheckBenefitDialog(Context context) {
        this(context, R.style.CustomProgressDialog);
    }

    public CheckBenefitDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_check_benefit_dialog);

        mLoadingImg = (ImageView) findViewById(R.id.loading_check_circle);

        // Turns the image half a turn about its own centre every 150 ms, linearly and without end,
        // until loadingDismiss clears the animation.
        RotateAnimation an = new RotateAnimation(0.0f, 180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        an.setInterpolator(new LinearInterpolator());
        an.setRepeatCount(Animation.INFINITE);
        an.setDuration(150);
        an.setFillAfter(true);
        mLoadingImg.setAnimation(an);
    }

    @Override
    public void loadingDismiss() {
        // mLoadingImg is assigned only in onCreate, so this expects the dialog to have been
        // created first.
        dismiss();
        mLoadingImg.clearAnimation();
    }
}
