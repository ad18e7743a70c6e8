/*
 * Loading dialog that shows the saved amount and a scenario-specific tip while a red packet claim
 * runs, and stays up for at least two seconds. show records when it appeared. loadingDismiss posts
 * a DismissRunnable delayed by whatever remains of the 2000 ms. dismiss cancels any pending post
 * and drops the Handler, so a direct dismiss and the delayed one cannot both act.
 */
package com.taobao.sns.web;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.sns.model.DocModel;

/**
 * 红包领取中，显示节省金额的loading Dialog
 */
public class GetBenefitDialog extends ChargeLoadingDialog{
    /**
     * Minimum time on screen in milliseconds, counted from the last show call.
     */
    private final static long SHOW_DIALOG_AT_LEAST = 2000;


    /**
     * DocModel keys for the tip text. The detail key is used only for the detail scenario with a
     * non-empty amount; the cart key is used in every other case.
     */
    private static final String DETAIL_TIP = "sheng_hongbao_detail_request";

    private static final String CART_TIP = "sheng_hongbao_cart_request";

    private String mScenario;


    private String mLoadingAmountStr;

    private Handler mHandler;
    private long showTime = 0;

    /**
     * Static nested class that holds only the dialog it closes, so the posted task captures no
     * outer instance.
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
        mWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Not cancelable, so back or outside touches cannot close it; only loadingDismiss or
        // dismiss can.
        this.setCancelable(false);

        String url = "https://gw.alicdn.com/tps/TB1008bKpXXXXbtXFXXXXXXXXXX-375-195.gif";
        Uri uri = Uri.parse(url);
        ImageView mLoadingImg = (ImageView) findViewById(R.id.loading_img);
        mLoadingImg.setImageURI(uri);

        TextView mLoadingAmount = (TextView) findViewById(R.id.loading_amount);
        TextView mLoadingText = (TextView) findViewById(R.id.loading_text);

        mLoadingAmount.setText(mLoadingAmountStr);
        // Example: amount "5" with scenario "1" picks the detail tip, while an empty amount picks
        // the cart tip even in the detail scenario.
        String tipName = CART_TIP ;

        if(!TextUtils.isEmpty(mLoadingAmountStr)){
            if(HongbaoRequest.SCENARIO_DETAIL.equals(mScenario)){
                tipName = DETAIL_TIP;
            }
        }

        mLoadingText.setText(DocModel.getInstance().getString(tipName));

    }



    /**
     * 保证loading至少展示SHOW_DIALOG_AT_LEAST毫秒后再关闭
     */
    @Override
    public void loadingDismiss(){
        // The Handler binds to the calling thread's Looper, so this must be called from a thread
        // that has one, such as the main thread.
        mHandler = new Handler();

        DismissRunnable dismissRunnable = new DismissRunnable(this);

        // Example: shown 500 ms ago gives 2000 - 500 = 1500 ms of delay; shown 3000 ms ago gives
        // -1000, clamped to 0. If show was never called, showTime is 0, the result is negative and
        // it also clamps to 0.
        long delayTime = (SHOW_DIALOG_AT_LEAST - (System.currentTimeMillis() - showTime));
        if (delayTime < 0) {
            delayTime = 0;
        }
        mHandler.postDelayed(dismissRunnable, delayTime);
    }

    @Override
    public void show() {
        super.show();
        // Taken after super.show, so the minimum time counts from the moment the dialog is on
        // screen.
        showTime = System.currentTimeMillis();
    }

    @Override
    public void dismiss() {
        super.dismiss();

        if (mHandler != null) {
            // Removes the pending DismissRunnable, so an early direct dismiss is not repeated
            // later. When the runnable itself calls dismiss, there is nothing left to remove.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }





}
