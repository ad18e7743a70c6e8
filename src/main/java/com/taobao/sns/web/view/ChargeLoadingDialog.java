/*
 * Base for loading dialogs that callers close through loadingDismiss, so each subclass decides how
 * dismissal happens.
 */
package com.taobao.sns.web.view;

import android.content.Context;

import com.taobao.sns.views.dialog.ISDialog;

public abstract class ChargeLoadingDialog extends ISDialog {
    public ChargeLoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    public abstract void loadingDismiss();
}
