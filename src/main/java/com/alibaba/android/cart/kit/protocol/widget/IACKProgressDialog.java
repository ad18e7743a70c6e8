/*
 * Defines a progress dialog that shows a loading message. The default implementation creates the
 * dialog on the first show() and sets its message from a string resource. It reuses that dialog on
 * later calls. Dismiss events are forwarded to the listener stored by setOnDismissListener.
 */
package com.alibaba.android.cart.kit.protocol.widget;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.taobao.etao.R;

/**
 * 加载进度弹窗
 */
public interface IACKProgressDialog extends IACKBaseDialog<IACKProgressDialog> {

    class DefaultProgressDialog implements IACKProgressDialog {

        private ProgressDialog mDialog;
        private Context mContext;

        public DefaultProgressDialog(Context context) {
            this.mContext = context;
        }

        @Override
        public void show() {
            // The dialog is created lazily, so getRealDialog returns null until show() has run
            // once.
            if (mDialog == null) {
                mDialog = new ProgressDialog(mContext);
                mDialog.setMessage(mContext.getString(R.string.c7));
            }
            // The wrapper is reattached on every show() and reads mListener when the dialog is
            // dismissed, so setting the listener after show() still works.
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (null != mListener) {
                        mListener.onDismiss(dialog);
                    }
                }
            });
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }

        public OnDismissListener mListener;

        @Override
        public void dismiss() {
            if (mDialog != null && mDialog.isShowing()) {
                // Checking isShowing makes dismiss() do nothing before the first show() or after
                // the dialog has closed.
                mDialog.dismiss();
            }
        }

        @Override
        public IACKProgressDialog setOnDismissListener(OnDismissListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public Dialog getRealDialog() {
            return mDialog;
        }
    }
}
