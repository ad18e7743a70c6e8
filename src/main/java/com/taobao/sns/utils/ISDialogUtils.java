/*
 * Static helpers that show an ISMaterialDialog with a message and one or two buttons and return
 * the shown Dialog, or null for a null activity. The overloads narrow step by step: resource ids
 * are resolved to strings, missing runnables become null, and missing button texts are replaced by
 * default string resources. Every call ends in either the String showOKMessage or the six-argument
 * showConfirmMessage.
 */
package com.taobao.sns.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.sns.views.dialog.ISMaterialDialog;

public class ISDialogUtils {
    public static transient volatile IpChange $ipChange;

    /**
     * 显示确认弹框
     */
    public static Dialog showOKMessage(FragmentActivity activity, int msgStrId, final Runnable callback) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Dialog) ipChange.ipc$dispatch("showOKMessage.(Landroidx/fragment/app/FragmentActivity;ILjava/lang/Runnable;)Landroid/app/Dialog;", new Object[]{activity, new Integer(msgStrId), callback});
        }


        // The null check must come before getString, which needs the activity to resolve msgStrId.
        if (activity == null) {
            return null;
        }

        return showOKMessage(activity, activity.getString(msgStrId), callback);
    }

    /**
     * 显示确认弹框
     */
    public static Dialog showOKMessage(FragmentActivity activity, String msg, final Runnable callback) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Dialog) ipChange.ipc$dispatch("showOKMessage.(Landroidx/fragment/app/FragmentActivity;Ljava/lang/String;Ljava/lang/Runnable;)Landroid/app/Dialog;", new Object[]{activity, msg, callback});
        }

        if (activity == null) {
            return null;
        }
        ISMaterialDialog builder = new ISMaterialDialog(activity);
        // Single positive button labelled with R.string.a07. Its listener only runs callback and
        // does not dismiss the dialog itself.
        builder.setMessage(msg).setPositiveButton(R.string.a07, new View.OnClickListener() {

            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(final View v) {

                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    return;
                }

                if (callback != null) {
                    callback.run();
                }
            }
        });
        return builder.show();
    }


    /**
     * 显示确认弹框
     */
    public static Dialog showConfirmMessage(FragmentActivity activity, int msgStrId, final Runnable callback) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Dialog) ipChange.ipc$dispatch("showConfirmMessage.(Landroidx/fragment/app/FragmentActivity;ILjava/lang/Runnable;)Landroid/app/Dialog;", new Object[]{activity, new Integer(msgStrId), callback});
        }

        if (activity == null) {
            return null;
        }

        // A null cancel action is passed on, so the negative button only dismisses.
        return showConfirmMessage(activity, activity.getString(msgStrId), callback, null);
    }


    /**
     * 显示确认弹框
     */
    public static Dialog showConfirmMessage(FragmentActivity activity, String msg, final Runnable callback) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Dialog) ipChange.ipc$dispatch("showConfirmMessage.(Landroidx/fragment/app/FragmentActivity;Ljava/lang/String;Ljava/lang/Runnable;)Landroid/app/Dialog;", new Object[]{activity, msg, callback});
        }

        // There is no null check here; the six-argument overload performs it.
        return showConfirmMessage(activity, msg, callback, null);
    }


    /**
     * 显示确认弹框
     */
    public static Dialog showConfirmMessage(FragmentActivity activity, String msg, final Runnable callback, final Runnable cancelback) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Dialog) ipChange.ipc$dispatch("showConfirmMessage.(Landroidx/fragment/app/FragmentActivity;Ljava/lang/String;Ljava/lang/Runnable;Ljava/lang/Runnable;)Landroid/app/Dialog;", new Object[]{activity, msg, callback, cancelback});
        }

        // Null button texts select the default labels in the overload below.
        return showConfirmMessage(activity, msg, null, null, callback, cancelback);
    }

    /**
     * 显示确认弹框
     */
    public static Dialog showConfirmMessage(FragmentActivity activity, String msg, String okTxt, String cancelTxt, final Runnable callback, final Runnable cancelback) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Dialog) ipChange.ipc$dispatch("showConfirmMessage.(Landroidx/fragment/app/FragmentActivity;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/Runnable;Ljava/lang/Runnable;)Landroid/app/Dialog;", new Object[]{activity, msg, okTxt, cancelTxt, callback, cancelback});
        }

        if (activity == null) {
            return null;
        }

        // Null or empty texts fall back to R.string.a07 for the positive button and R.string.a00
        // for the negative one.
        if (TextUtils.isEmpty(okTxt)) {
            okTxt = activity.getString(R.string.a07);
        }

        if (TextUtils.isEmpty(cancelTxt)) {
            cancelTxt = activity.getString(R.string.a00);
        }

        ISMaterialDialog builder = new ISMaterialDialog(activity);
        // show() runs before the message and buttons are set, so that the final dialog reference
        // exists for the click listeners below to capture and dismiss.
        final AlertDialog dialog = builder.show();

        builder.setMessage(msg).setPositiveButton(okTxt, new View.OnClickListener() {

            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(final View v) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    return;
                }

                // The dialog is dismissed first, so callback runs after it is gone.
                dialog.dismiss();
                if (callback != null) {
                    callback.run();
                }
            }
        }).setNegativeButton(cancelTxt, new View.OnClickListener() {

            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(final View v) {

                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    return;
                }


                // Same order for cancel: dismiss, then run cancelback if one was given.
                dialog.dismiss();
                if (cancelback != null) {
                    cancelback.run();
                }
            }
        });

        // Returns the dialog that was shown at the start, so callers can keep it and dismiss it
        // themselves.
        return dialog;
    }
}
