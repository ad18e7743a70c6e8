/*
 * Base type for the loading dialogs shown while a red packet is claimed; each subclass decides how
 * loadingDismiss closes it.
 */
package com.taobao.sns.web;

import android.content.Context;

import com.taobao.sns.views.dialog.ISDialog;

/**
 * 红包领取过程中的loading，供Activity中调用
 */
public abstract class ChargeLoadingDialog extends ISDialog{

    public ChargeLoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public abstract void loadingDismiss();

}
