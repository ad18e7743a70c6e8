package com.taobao.android.cart.core.ui.dialog;

/**
 * Shows and hides the cart's dialogs (as a DialogConfig describes them) and its toasts.
 */
public interface DialogManager {

    DialogConfig.DialogHandle showDialog(DialogConfig dialogConfig);

    void hideDialog(DialogConfig.DialogHandle dialogHandle);

    void showToast(String text, int duration);

    void showToast(int resId, int duration);

    /** Drops what the manager still holds when the cart goes away. */
    void destroy();
}
