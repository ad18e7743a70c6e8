/*
 * Declares a single no-argument callback, onDismiss.
 */
package com.taobao.sns.views.dialog;

public interface ISComDialogInterface {

    void onDismiss();
}
