/*
 * Shows a dialog with up to two buttons, each of which can start a follow-up action URL through
 * ActionUtils.callSingleAction. showdialog reads the text and action parameters, posts dialog
 * creation to the UI thread with UIHandler, and returns at once. createAndShowDialog builds the
 * AlertDialog and wires each button to run its action and then dismiss the dialog.
 */
package com.taobao.message.chat.component.messageflow.view.extend.wxaction.extra;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.taobao.message.chat.component.messageflow.view.extend.wxaction.ActionResult;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.ActionUtils;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.annotation.WANGWANG;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.annotation.WANGX;
import com.taobao.message.datasdk.ext.wx.log.WxLog;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;

import java.util.Map;

/**
 * UIWidget actions which called from wangwang
 */
public class UIWidget {

    private static final String TAG = "UIWidget";

    /**
     * 显示单选或双选对话框
     *
     * @param context Context of the app
     * @param params  URL query parameters
     * @return ActionResult which show the result info
     */
    @WANGWANG
    @WANGX
    public ActionResult showdialog(final Context context, final Map<String, String> params) {
        final ActionResult result = new ActionResult();
        final String title = params.get("title");
        final String content = params.get("content");
        final String negativeText = params.get("negtext");
        final String negativeAction = params.get("negaction");
        final String positiveText = params.get("postext");
        final String positiveAction = params.get("posaction");
        final String longUserId = params.get("longuserid");
        // Creation is deferred, and the Activity check runs inside the runnable, so a page that
        // finishes in between gets no dialog; a non-Activity context never shows one.
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (context instanceof Activity && !((Activity) context).isFinishing()) {
                    createAndShowDialog(context, title, content, negativeText, negativeAction, positiveText, positiveAction, longUserId);
                }
            }
        });
        // Success is reported as soon as the work is posted, whether or not the dialog is ever
        // shown or a button is pressed.
        result.setSuccess(true);
        return result;
    }

    public void createAndShowDialog(final Context context, String title, String content, String negativeText, final String negativeAction,
                                    String positiveText, final String positiveAction, final String longUserId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Every part is optional: an empty title or content is left out, and a button is added
        // only when its text is non-empty, so a call with only postext gives a single-button
        // dialog.
        if (!TextUtils.isEmpty(title))
            builder.setTitle(title);
        if (!TextUtils.isEmpty(content))
            builder.setMessage(content);
        if (!TextUtils.isEmpty(negativeText))
            builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The action URL is optional; with none, the button just dismisses the dialog.
                    if (!TextUtils.isEmpty(negativeAction)) {
                        try {
                            ActionUtils.callSingleAction(context, negativeAction, longUserId);
                        } catch (Exception e) {
                            // Failures of the action are logged and swallowed, so the dismiss
                            // below still runs.
                            MessageLog.e(TAG, "onNegClick: ", e);
                        }
                    }
                    dialog.dismiss();
                }
            });
        if (!TextUtils.isEmpty(positiveText))
            builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Mirrors the negative button: it runs posaction with the same longuserid,
                    // logs any failure, then dismisses.
                    if (!TextUtils.isEmpty(positiveAction)) {
                        try {
                            ActionUtils.callSingleAction(context, positiveAction, longUserId);
                        } catch (Exception e) {
                            WxLog.e(TAG, "onPosClick: ", e);
                        }
                    }
                    dialog.dismiss();
                }
            });
        // showdialog reaches this line through UIHandler.post, so the dialog is built and shown
        // from the posted runnable.
        builder.create().show();
    }

}
