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
        // Built once with the first config; later calls reuse that dialog and ignore cfg.
        if (mLimitDialog == null) {
            mLimitDialog = new CartLimitDialogExt();
            mLimitDialog.createDialog(mActivity, cfg);
        }
        mLimitDialog.show();
    }
}
