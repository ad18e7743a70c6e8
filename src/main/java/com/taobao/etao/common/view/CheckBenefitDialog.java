/*
 * Shows a non-cancelable loading dialog with a spinning image. Its text comes from the DocModel
 * entry "hongbao_before_order" unless text from the constructor or setLoadingText replaces it.
 * loadingDismiss stops the spin and posts the real dismiss through a Handler, and dismiss drops
 * any such pending post before closing.
 */
package com.taobao.etao.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.sns.model.DocModel;

/**
 * 权益检查加载提示框
 */

public class CheckBenefitDialog extends ChargeLoadingDialog {
    private Handler mHandler;
    private ImageView mLoadingImg;
    private TextView mLoadingText;
    /**
     * This value is read only in onCreate, so it must be set before the dialog is first shown to
     * take effect.
     */
    private String mLoadingTextContent;

    public CheckBenefitDialog(Context context) {
        this(context, R.style.gb);
    }

    public CheckBenefitDialog(Context context, String dialogText) {
        this(context);
        this.mLoadingTextContent = dialogText;
    }

    public CheckBenefitDialog(Context context, int theme) {
        super(context, theme);
    }

    /* (non-Javadoc)
     * @see android.app.Dialog#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.r3);
        mLoadingImg = (ImageView) findViewById(R.id.apb);
        mLoadingText = (TextView) findViewById(R.id.apc);
        if (!TextUtils.isEmpty(DocModel.getInstance().getString("hongbao_before_order"))) {
            mLoadingText.setText(DocModel.getInstance().getString("hongbao_before_order"));
        }
        // Runs after the DocModel text, so explicit text always wins.
        if (!TextUtils.isEmpty(mLoadingTextContent)) {
            mLoadingText.setText(mLoadingTextContent);
        }

        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(false);
        // Turns the image half a turn about its center every 150 ms, repeating without end.
        RotateAnimation anim = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setDuration(150);
        anim.setFillAfter(true);
        mLoadingImg.setAnimation(anim);
    }

    /* (non-Javadoc)
     * @see android.app.Dialog#dismiss()
     */
    @Override
    public void dismiss() {

        // Clears posts still pending on this handler, so a dismiss posted by loadingDismiss does
        // not run again after a direct dismiss.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.dismiss();
    }

    /* (non-Javadoc)
     * @see com.taobao.etao.common.view.ChargeLoadingDialog#loadingDismiss()
     */
    @Override
    public void loadingDismiss() {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one. The dismiss then runs on a later turn of that loop, after the animation has
        // been cleared.
        mHandler = new Handler();
        if (mLoadingImg != null) {
            Animation anim = mLoadingImg.getAnimation();
            if (anim != null) {
                anim.cancel();
            }
            mLoadingImg.clearAnimation();
        }
        mHandler.post(new DismissRunnable(this));
    }

    public void setLoadingText(String loadingText) {
        this.mLoadingTextContent = loadingText;
    }

    public static class DismissRunnable implements Runnable {
        private Dialog mDialog;

        public DismissRunnable(Dialog dialog) {
            this.mDialog = dialog;
        }

        /* (non-Javadoc)
         * @see java.lang.Runnable#run()
         */
        @Override
        public void run() {
            // Any Throwable from dismiss is swallowed, so the posted task cannot throw out of the
            // message loop.
            try {
                mDialog.dismiss();
            } catch (Throwable e) {
            }
        }
    }
}
