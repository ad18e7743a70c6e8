/*
 * Adapts CheckBenefitDialog to the cart kit's progress dialog interface. The dialog is built
 * lazily on the first show, cannot be cancelled, and its dismissals are forwarded to whatever
 * listener setOnDismissListener last stored.
 */
package com.taobao.android.trade.cart;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.alibaba.android.cart.kit.protocol.widget.OnDismissListener;
import com.alibaba.android.cart.kit.protocol.widget.IACKProgressDialog;
import com.taobao.etao.R;
import com.taobao.etao.common.view.CheckBenefitDialog;

public class EtaoProgressDialog implements IACKProgressDialog {

    private CheckBenefitDialog mDialog;
    private Context mContext;
    private OnDismissListener mListener;



    /**
     * Package-private, so instances come from EtaoWidgetFactory in this package.
     */
    EtaoProgressDialog(Context context) {
        this.mContext = context;
    }


    @Override
    public void show() {
        // Built only once and reused by later show calls.
        if (mDialog == null) {
            mDialog = new CheckBenefitDialog(mContext, R.style.transparentProgressDialog);
            mDialog.setLoadingText(mContext.getString(R.string.loading));
            mDialog.setCancelable(false);
        }
        // The wrapper reads mListener when the dismissal happens, so a listener set after show
        // still receives it.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mListener != null) {
                    mListener.onDismiss(dialog);
                }
            }
        });
        // Checking isShowing keeps a repeated show call from showing the same dialog again.
        if (false == mDialog.isShowing()) {
            mDialog.show();
        }
    }

    @Override
    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public IACKProgressDialog setOnDismissListener(OnDismissListener onDismissListener) {
        mListener = onDismissListener;
        // Returns itself so calls can be chained.
        return this;
    }

    @Override
    public Dialog getRealDialog() {
        // Null until show has been called at least once.
        return mDialog;
    }

}
