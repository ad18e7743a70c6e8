/*
 * Shows a dialog with a fixed saving description, a red-packet amount followed by 元, and a pay
 * price. It closes itself three seconds after it appears, or when its top view is tapped. The
 * constructor builds the views at once. onShow queues a DismissRunnable on the handler, and
 * dismiss clears that handler and drops it.
 */
package com.taobao.sns.web.view;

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

/**
 * 显示红包优惠与实付价格的引导弹框，显示3秒后自动消失
 */
public class ShengGuideDialog extends ISDialog implements DialogInterface.OnShowListener,View.OnClickListener {
    private Context mContext;
    private Handler mHandler;

    private String mHongbaoStr;  // 红包优惠
    private String mPayStr;  // 实付

    private TextView mPayView; // 实付价格显示
    private List<TextView> mTextViewList;
    private View mTopView; // 顶部View，点击后关闭
    private DismissRunnable mDismissRunnable;  //3秒后消失Runnable对象

    public ShengGuideDialog(Context context,String hongbao,String pay) {
        super(context, R.style.DetailShengDialogGuide);
        mContext = context;
        mHongbaoStr = hongbao;
        mPayStr = pay;
        // initView reads mContext and both strings, so it must run after they are assigned.
        initView();
        mHandler = new Handler();
        mDismissRunnable = new DismissRunnable(this);

    }

    public void initView(){
        setContentView(R.layout.sheng_guide_dialog);
        mTopView = findViewById(R.id.save_guide_dialog_topview);
        TextView saveText = (TextView)findViewById(R.id.saveDesc);
        TextView hongbaoText = (TextView)findViewById(R.id.hongbaoPrice);
        mPayView = (TextView)findViewById(R.id.payPrice);
        mTextViewList = new ArrayList<TextView>();
        mTextViewList.add(saveText);
        mTextViewList.add(hongbaoText);
        mTextViewList.add(mPayView);
        saveText.setText(mContext.getResources().getString(R.string.detail_save_desc));
        // A null amount would display as "null 元".
        hongbaoText.setText(mHongbaoStr +" 元");
        mPayView.setText(mPayStr);
        Window dialogWindow = getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setOnShowListener(this);
        mTopView.setOnClickListener(this);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (null != mHandler){
            // The delay is in milliseconds. The runnable calls dismiss, which also cancels
            // anything still queued.
            mHandler.postDelayed(mDismissRunnable, 3000);
        }
    }

    /**
     * The class is static, so it holds only the dialog passed in, not a hidden outer reference.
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

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (null != mHandler){
            // Passing null removes every pending callback, including the delayed dismiss after a
            // manual close.
            mHandler.removeCallbacksAndMessages(null);
            // Once the handler is null, a repeated dismiss or a later onShow skips the handler
            // work, so no new timer is queued.
            mHandler = null;
        }
    }
}
