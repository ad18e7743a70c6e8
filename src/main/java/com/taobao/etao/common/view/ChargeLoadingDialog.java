/*
 * Abstract loading dialog whose subclasses must supply loadingDismiss to end the loading state.
 */
package com.taobao.etao.common.view;

import android.content.Context;

import com.taobao.sns.views.dialog.ISDialog;

public abstract class ChargeLoadingDialog extends ISDialog {

    public ChargeLoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    public abstract void loadingDismiss();

}
