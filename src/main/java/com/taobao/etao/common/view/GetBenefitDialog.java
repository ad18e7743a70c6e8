package com.taobao.etao.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.sns.model.DocModel;

/**
 * Loading dialog shown while the hongbao request runs, with the amount saved. It stays on screen
 * at least SHOW_DIALOG_AT_LEAST ms from show() before loadingDismiss closes it.
 */
public class GetBenefitDialog extends ChargeLoadingDialog {

    private static final long SHOW_DIALOG_AT_LEAST = 2000;

    private static final String CART_TIP = "sheng_hongbao_cart_request";
    private static final String DETAIL_TIP = "sheng_hongbao_detail_request";

    /** Scenario value of the detail page, as HongbaoRequest.SCENARIO_DETAIL. */
    private static final String SCENARIO_DETAIL = "1";

    private String mLoadingAmountStr;
    private String mScenario;
    private Handler mHandler;
    private long showTime = 0;

    public GetBenefitDialog(Activity activity, String shengAmount, String scenario) {
        super(activity, R.style.CustomProgressDialog);
        mLoadingAmountStr = shengAmount;
        mScenario = scenario;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_process_dialog);
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only dismiss or loadingDismiss closes it.
        setCancelable(false);

        TextView loadingAmount = (TextView) findViewById(R.id.loading_amount);
        TextView loadingText = (TextView) findViewById(R.id.loading_text);
        loadingAmount.setText(mLoadingAmountStr);
        // The detail wording needs an amount and the detail scenario; everything else gets the cart
        // wording.
        String tipName = CART_TIP;
        if (!TextUtils.isEmpty(mLoadingAmountStr) && SCENARIO_DETAIL.equals(mScenario)) {
            tipName = DETAIL_TIP;
        }
        loadingText.setText(DocModel.getInstance().getString(tipName));
    }

    @Override
    public void show() {
        super.show();
        showTime = System.currentTimeMillis();
    }

    @Override
    public void loadingDismiss() {
        mHandler = new Handler();
        long delay = SHOW_DIALOG_AT_LEAST - (System.currentTimeMillis() - showTime);
        if (delay < 0) {
            delay = 0;
        }
        mHandler.postDelayed(new DismissRunnable(this), delay);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    private static class DismissRunnable implements Runnable {
        private Dialog mDialog;

        DismissRunnable(Dialog dialog) {
            mDialog = dialog;
        }

        @Override
        public void run() {
            mDialog.dismiss();
        }
    }
}
