/*
 * Shows a small guide dialog with a fixed savings description, the hongbao amount with a unit
 * suffix, and the pay text. Once it is shown, a handler posts a DismissRunnable that closes it
 * after 3000 ms. Tapping the top view, touching outside the dialog or pressing back closes it
 * sooner. The overridden dismiss clears any pending timed dismiss and drops the handler, so
 * closing the dialog always goes through the same cleanup.
 */
package com.taobao.sns.web;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.sns.views.dialog.ISDialog;

import java.util.ArrayList;
import java.util.List;

public class ShengGuideDialog extends ISDialog implements DialogInterface.OnShowListener,View.OnClickListener {

    private Handler mHandler;
    private List<TextView> mTextViewList;
    private TextView mPayView;
    private String mHongbaoStr;
    private String mPayStr;
    private Context mContext;
    private View mTopView;
    private DismissRunnable mDismissRunnable;

    public ShengGuideDialog(Context context, String hongbaoStr,String payStr){
        super(context, R.style.DetailShengDialogGuide);
        // These three fields are assigned before initView because initView reads all of them;
        // calling it earlier would show "null" in the text views.
        mContext = context;
        mHongbaoStr = hongbaoStr;
        mPayStr = payStr;
        initView();
        mHandler = new Handler();
        mDismissRunnable = new DismissRunnable(this);
    }

    public void initView(){
        setContentView(R.layout.sheng_guide_dialog);
        mTopView = findViewById(R.id.save_guide_dialog_topview);
        TextView saveDesc = (TextView)findViewById(R.id.saveDesc);
        TextView hongbaoView = (TextView)findViewById(R.id.hongbaoPrice);
        mPayView = (TextView)findViewById(R.id.payPrice);
        mTextViewList = new ArrayList<TextView>();
        mTextViewList.add(saveDesc);
        mTextViewList.add(hongbaoView);
        mTextViewList.add(mPayView);

        saveDesc.setText(mContext.getResources().getString(R.string.detail_save_desc));
        hongbaoView.setText(mHongbaoStr + " 元");
        mPayView.setText(mPayStr);


        Window window = this.getWindow();
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        this.setOnShowListener(this);
        mTopView.setOnClickListener(this);

    }

    @Override
    public void onShow(DialogInterface dialog) {
        if(mHandler != null){
            // Posted only when the dialog appears, so the 3 second countdown starts at display
            // time, not at construction.
            mHandler.postDelayed(mDismissRunnable, 3000);
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if(mHandler != null){
            // Passing null removes every pending callback, so a manual dismiss cancels the timed
            // one; nulling the field makes later dismiss calls skip this block.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * A static nested class, so it keeps no implicit reference to an outer instance, only the
     * dialog it was given; running it dismisses that dialog.
     */
    public static class DismissRunnable implements Runnable{

        private Dialog mDialog;

        public DismissRunnable(Dialog dialog){
            mDialog = dialog;
        }

        @Override
        public void run() {
            mDialog.dismiss();
        }
    }
}
