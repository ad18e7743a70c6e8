/*
 * Extends the cart dialog manager so that the limit dialog for a DialogConfig is a
 * CartLimitDialogExt, created on the activity passed to the constructor.
 */
package com.taobao.android.trade.cart.ui;

import android.app.Activity;

import com.taobao.android.cart.core.ui.dialog.CartDialogManagerImpl;
import com.taobao.android.cart.core.ui.dialog.DialogConfig;

public class CartDialogManagerImplExt extends CartDialogManagerImpl {

    public CartDialogManagerImplExt(Activity activity) {
        super(activity);
    }

    @Override
    protected void showLimitDialog(DialogConfig cfg) {
        // Built again with each config; an earlier dialog is dismissed first.
        if (mLimitDialog != null) {
            mLimitDialog.dismiss();
        }
        mLimitDialog = new CartLimitDialogExt();
        // createDialog must run before show, since show uses the dialog built from this config.
        mLimitDialog.createDialog(mActivity, cfg);
        mLimitDialog.show();
    }
}
