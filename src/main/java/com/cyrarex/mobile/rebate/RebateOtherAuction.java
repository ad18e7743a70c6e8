/*
 * Shows a centered, wrap-sized dialog from rebate_other_activity. Its two close controls log a
 * Close click under RebateCheck and cancel the dialog, and touching outside also dismisses it. Its
 * remind area passes the remind image to RebateModule.checkboxSetting with the key "REBATE".
 */
package com.cyrarex.mobile.rebate;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrarex.mobile.rebate.module.RebateModule;
import com.taobao.etao.R;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

public class RebateOtherAuction extends Dialog {
    private Context mContext;
    private TextView mBtnClose;
    private RelativeLayout mRebateRemindArea;
    private ImageView mClose;
    private ImageView mBtnRemind;

    public RebateOtherAuction(Context context) {
        super(context, R.style.loading_dialog);
        this.mContext = context;
    }

    public RebateOtherAuction(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, because the Window rejects feature
        // requests once content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.rebate_other_activity);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER; // 居中
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT; // 窗口的宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 窗口高度
        getWindow().setAttributes(lp);
        // findViews must run before bindEvents, which attaches listeners to the views findViews
        // assigns.
        this.findViews();
        this.bindEvents();
    }

    protected void findViews() {
        this.mClose = (ImageView) findViewById(R.id.btnImgclose);
        this.mBtnRemind = (ImageView) findViewById(R.id.btnRemind);
        this.mRebateRemindArea = (RelativeLayout) findViewById(R.id.rebateRemindArea);
        this.mBtnClose = (TextView) findViewById(R.id.btnClose);
        RebateModule.initCheckboxStatus(this.mBtnRemind, "REBATE", true);
    }

    private void bindEvents() {
        this.mClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });
        this.mBtnClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });
        this.mRebateRemindArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RebateModule.checkboxSetting(
                        mBtnRemind, "REBATE");
            }
        });
    }

    /**
     * 关闭窗口
     */
    private void closeDialog() {
        TBS.Adv
                .ctrlClicked("RebateCheck", CT.Button, "Close");
        this.cancel();
    }

}
