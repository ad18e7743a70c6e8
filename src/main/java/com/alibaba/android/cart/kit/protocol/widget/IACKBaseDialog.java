package com.alibaba.android.cart.kit.protocol.widget;

import android.app.Dialog;

/**
 * What every dialog of the kit offers; T is the dialog's own interface, for chained setters.
 */
public interface IACKBaseDialog<T> {

    Dialog getRealDialog();

    void show();

    void dismiss();

    T setOnDismissListener(OnDismissListener listener);
}
