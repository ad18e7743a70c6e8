package com.taobao.android.cart.core.ui.dialog;

import android.app.Activity;

/**
 * A cart dialog made from a DialogConfig (the purchase-limit dialog, say); its action goes to the
 * config's OnOperateListener.
 */
public interface CartDialogInterface {

    void createDialog(Activity activity, DialogConfig config);

    void show();

    void hide();

    boolean isShowing();

    void dismiss();

    interface OnOperateListener {
        void onOperate(CartDialogInterface dialog, Object data);
    }
}
