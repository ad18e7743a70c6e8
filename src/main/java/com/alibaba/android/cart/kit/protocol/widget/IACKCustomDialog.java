/*
 * Defines a dialog whose content comes from a layout resource chosen by the caller. The default
 * implementation creates a styled Dialog in its constructor, so setContentView can run before
 * show(). Each show() attaches a dismiss wrapper that forwards to the listener stored by
 * setOnDismissListener. setOnDismissListener can therefore be called either before or after
 * show().
 */
package com.alibaba.android.cart.kit.protocol.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.taobao.etao.R;

/**
 * 自定义弹窗
 */
public interface IACKCustomDialog extends IACKBaseDialog<IACKCustomDialog> {

    /**
     * 设置自定义 dialogView
     */
    IACKCustomDialog setContentView(int layout);


    class DefaultCustomDialog implements IACKCustomDialog {

        private Context mContext;
        private Dialog mDialog;

        public DefaultCustomDialog(Context context) {
            mContext = context;
            // Creating the dialog here means setContentView and getRealDialog work before the
            // first show().
            mDialog = new Dialog(mContext, R.style.a);
        }

        @Override
        public Dialog getRealDialog() {
            return mDialog;
        }

        @Override
        public IACKCustomDialog setContentView(int layout) {
            // The layout resource id is passed straight to the dialog, so the whole content is
            // replaced each time this is called.
            mDialog.setContentView(layout);
            return this;
        }

        @Override
        public void show() {
            if (mDialog == null) {
                // This fallback creates a Dialog without the custom style if no dialog exists.
                mDialog = new Dialog(mContext);
            }
            // The wrapper reads mListener only at dismiss time, and a null listener is skipped.
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (null != mListener) {
                        mListener.onDismiss(dialog);
                    }

                }
            });
            // Showing only when hidden makes repeated show() calls harmless.
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }

        @Override
        public void dismiss() {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }


        public OnDismissListener mListener;

        @Override
        public IACKCustomDialog setOnDismissListener(OnDismissListener listener) {
            this.mListener = listener;
            return this;
        }
    }
}
