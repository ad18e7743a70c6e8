/*
 * Shows a centered, content-sized dialog with a coupon result's title and description, and closes
 * it by itself 1.5 seconds after it appears. A result passed in before onCreate is held and
 * applied once the views exist. On show, the dialog posts itself as a delayed Runnable whose run
 * dismisses it.
 */
package com.taobao.etao.common.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.etao.common.dao.CommonGetCouponResult;
import com.taobao.sns.views.dialog.ISDialog;

public class CommonCouponDialog extends ISDialog implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener, Runnable {

    private TextView mTitle;
    private TextView mInfo;
    /**
     * Holds a result given before onCreate and is read only there, so later calls to notifyData do
     * not update it.
     */
    private CommonGetCouponResult mCouponResult;
    private Handler mHandler;

    public CommonCouponDialog(Context context) {
        this(context, R.style.v0);
    }

    public CommonCouponDialog(Context context, int theme) {
        super(context, theme);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ic);
        mTitle = (TextView) findViewById(R.id.rt);
        mInfo = (TextView) findViewById(R.id.rs);

        final Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The handler is created here, so onShow and onDismiss skip all timer work until onCreate
        // has run.
        mHandler = new Handler();
        // apply a result that arrived before the views were created
        if (mCouponResult != null)
            notifyData(mCouponResult);
        setOnShowListener(this);
    }

    public void notifyData(CommonGetCouponResult result) {
        // mTitle stays null until onCreate inflates the layout, so the result is stored instead.
        // Once the views exist, result must be non-null because its fields are read directly.
        if (mTitle == null) {
            mCouponResult = result;
            return;
        }
        mTitle.setText(result.title);
        mInfo.setText(result.desc);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (mHandler != null) {
            // Clearing pending callbacks first keeps a single dismiss timer. A reshow at 1000 ms
            // then closes the dialog at 2500 ms, not at 1500.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(this, 1500);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Removes the pending delayed run so it does not fire after the dialog has closed.
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void run() {
        dismiss();
    }
}
