/*
 * Wraps the single AlertDialog that createDialog builds. Until createDialog has made it, show,
 * hide and dismiss do nothing and isShowing reports false. Its one button passes this dialog and
 * null data to the config's operate listener.
 */
package com.taobao.android.cart.core.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.taobao.etao.R;

/**
 * The cart core's own purchase-limit dialog: a notice whose button runs the config's operate
 * listener (the cart queries again).
 */
public class CartLimitDialog implements CartDialogInterface {

    private AlertDialog mDialog;

    @Override
    public void createDialog(Activity activity, DialogConfig config) {
        // With a missing activity or config no dialog is made, and any earlier dialog stays in
        // place.
        if (activity == null || config == null) {
            return;
        }
        // The listener is read once at creation, so changing the config's listener later does not
        // reach this button.
        final OnOperateListener listener = config.getOnOperateListener();
        mDialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.cart_limit_tip)
                .setPositiveButton(R.string.cart_limit_retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Without a listener, pressing the button only closes the dialog.
                        if (listener != null) {
                            listener.onOperate(CartLimitDialog.this, null);
                        }
                    }
                })
                .create();
    }

    @Override
    public void show() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    @Override
    public void hide() {
        if (mDialog != null) {
            mDialog.hide();
        }
    }

    @Override
    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    @Override
    public void dismiss() {
        // The reference is kept after dismiss, so show can display the same dialog again.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
