package com.alibaba.android.cart.kit.protocol.widget;

import android.content.DialogInterface;

/**
 * Called when one of the kit's dialogs is dismissed.
 */
public interface OnDismissListener {

    void onDismiss(DialogInterface dialog);
}
