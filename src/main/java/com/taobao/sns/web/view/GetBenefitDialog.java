/*
 * Loading dialog that shows an amount and a scenario-dependent tip over an animated image, and
 * stays visible for at least two seconds. show records when it appeared. loadingDismiss posts a
 * delayed DismissRunnable so dismissal waits out the rest of that window. dismiss cancels anything
 * still pending on that Handler and drops it.
 */
package com.taobao.sns.web.view;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.sns.model.DocModel;

public class GetBenefitDialog extends ChargeLoadingDialog {
    private String mLoadingAmountStr;
    private String mScenario;
    /**
     * Zero until show runs; if loadingDismiss comes first, the computed delay is negative and
     * clamps to zero.
     */
    private long showTime = 0;
    private static final long SHOW_DIALOG_AT_LEAST= 2 * 1000;
    private Handler mHandler;
    private static final String CART_TIP = "sheng_hongbao_cart_request";
    private static final String DETAIL_TIP = "sheng_hongbao_detail_request";

    public GetBenefitDialog(Context context, String loadingAmount, String scenario) {
        super(context, R.style.CustomProgressDialog);
        mScenario = scenario;
        mLoadingAmountStr = loadingAmount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_process_dialog);
        Window mWindow = getWindow();
        mWindow.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Back presses cannot close it; closing goes through loadingDismiss or dismiss.
        setCancelable(false);

        Uri gifUri = Uri.parse("asset://com.taobao.etao/hongbao.gif");
        final ImageView mLoadingImg = (ImageView) findViewById(R.id.loading_img);
        mLoadingImg.setImageURI(gifUri);

        TextView mLoadingAmount = (TextView) findViewById(R.id.loading_amount);
        TextView mLoadingText = (TextView) findViewById(R.id.loading_text);

        mLoadingAmount.setText(mLoadingAmountStr);
        String loadingTipKey = CART_TIP;
        // The detail tip is used only when an amount is present and scenario is "1"; every other
        // case keeps the cart tip.
        if (!TextUtils.isEmpty(mLoadingAmountStr) && "1".equals(mScenario)) {
            loadingTipKey = DETAIL_TIP;
        }
        mLoadingText.setText(DocModel.getInstance().getString(loadingTipKey));
    }

    @Override
    public void loadingDismiss() {
        // A Handler built with no arguments posts to the calling thread's looper.
        mHandler = new Handler();
        DismissRunnable dismissRunnable = new DismissRunnable(GetBenefitDialog.this);
        // Example: shown at 10000 ms and called at 10500 ms gives 2000 - 500 = 1500 ms; called
        // 2000 ms or more after show, it dismisses at once.
        long delay = SHOW_DIALOG_AT_LEAST - (System.currentTimeMillis() - showTime);
        if (delay < 0) {
            delay = 0;
        }
        mHandler.postDelayed(dismissRunnable, delay);
    }

    @Override
    public void show() {
        super.show();
        showTime = System.currentTimeMillis();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mHandler != null) {
            // Clearing all callbacks keeps a pending DismissRunnable from firing another dismiss
            // after a direct dismiss call.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * Static, holding the dialog explicitly rather than the outer instance; run calls the dialog's
     * dismiss, here the override that also clears the Handler.
     */
    public static class DismissRunnable implements Runnable {
        private Dialog mDialog;
        public DismissRunnable(Dialog dialog) {
            mDialog = dialog;
        }

        @Override
        public void run() {
            mDialog.dismiss();
        }
    }
}
