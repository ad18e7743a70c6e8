package com.taobao.sns.util;

import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;

/**
 * Dialog helpers of the older screens; they show the dialogs of com.taobao.sns.utils.ISDialogUtils.
 */
public class ISDialogUtils {

    public static Dialog showConfirmMessage(FragmentActivity activity, int msgStrId, Runnable callback) {
        return com.taobao.sns.utils.ISDialogUtils.showConfirmMessage(activity, msgStrId, callback);
    }

    public static Dialog showConfirmMessage(FragmentActivity activity, String msg, Runnable callback) {
        return com.taobao.sns.utils.ISDialogUtils.showConfirmMessage(activity, msg, callback);
    }

    public static Dialog showConfirmMessage(FragmentActivity activity, String msg, String okTxt, String cancelTxt,
                                            Runnable callback, Runnable cancelback) {
        return com.taobao.sns.utils.ISDialogUtils.showConfirmMessage(activity, msg, okTxt, cancelTxt, callback, cancelback);
    }
}
