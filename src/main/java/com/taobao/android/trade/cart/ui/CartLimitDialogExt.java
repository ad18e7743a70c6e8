/*
 * Wraps a plain Android Dialog behind the cart dialog interface. createDialog builds the dialog
 * and keeps the config's operate listener. show, isShowing and dismiss forward to that dialog, and
 * each does nothing (isShowing returns false) until createDialog has run with a non-null activity
 * and config.
 */
package com.taobao.android.trade.cart.ui;

import android.app.Activity;
import android.app.Dialog;

import com.taobao.android.cart.core.ui.dialog.CartDialogInterface;
import com.taobao.android.cart.core.ui.dialog.DialogConfig;

public class CartLimitDialogExt implements CartDialogInterface {

    private Dialog mLimitDialog;
    private OnOperateListener mOnOperateListener;

    @Override
    public void createDialog(Activity activity, DialogConfig config) {
        // A missing activity or config leaves both fields unset, so the later calls stay no-ops.
        if (activity == null || config == null) {
            return;
        }
        mOnOperateListener = config.getOnOperateListener();
        mLimitDialog = new Dialog(activity);
    }

    @Override
    public void show() {
        if (mLimitDialog != null) {
            mLimitDialog.show();
        }
    }

    @Override
    public void hide() {

    }

    @Override
    public boolean isShowing() {
        return mLimitDialog != null ? mLimitDialog.isShowing() : false;
    }

    @Override
    public void dismiss() {
        if (mLimitDialog != null) {
            mLimitDialog.dismiss();
        }
    }
}
