/*
 * 进度框：所在 Activity 正在关闭时 show 什么也不做，show 和 dismiss 抛出的异常被打印后吞掉。
 */
package com.cyrarex.mobile.common.uicomponent.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 页面已关闭时 show/dismiss 不抛异常的进度框
 */
public class SafeProgressDialog extends ProgressDialog {

    public SafeProgressDialog(Context context) {
        super(context);
    }

    public static SafeProgressDialog show(Context context, CharSequence title, CharSequence message,
            boolean indeterminate, boolean cancelable) {
        // The factory builds the dialog, then calls the overridden show below, so the same guard
        // applies here.
        SafeProgressDialog dialog = new SafeProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }

    @Override
    public void show() {
        Context context = getContext();
        // Only an Activity context can be checked; other contexts go straight on to super.show().
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            // Any exception from dismiss, for example when the window is already gone, is printed
            // and ignored.
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
