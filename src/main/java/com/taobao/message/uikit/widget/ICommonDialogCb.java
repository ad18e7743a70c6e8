package com.taobao.message.uikit.widget;

import android.app.Dialog;

/**
 * Told which button of a common dialog was pressed.
 */
public interface ICommonDialogCb {
    void onConfirm(Dialog dialog);

    void onCancel(Dialog dialog);
}
