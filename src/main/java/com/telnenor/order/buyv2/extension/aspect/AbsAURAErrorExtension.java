package com.telnenor.order.buyv2.extension.aspect;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.android.aura.service.aspect.extension.AbsAURAAspectErrorExtension;
import com.taobao.android.trade.ui.dialog.TradeAlertDialog;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * An order page's error aspect: besides the page's user context and error callback it can show the
 * common error window, whose confirm button closes the page.
 */
public abstract class AbsAURAErrorExtension extends AbsAURAAspectErrorExtension {

    /**
     * Shows the message (with its code in debuggable builds) under the title; confirming closes the
     * page. With canRetry the window also has a cancel button that only dismisses it.
     */
    protected void showCommonErrorWindow(@Nullable Context context, @Nullable MtopResponse response, String title,
                                         String errorCode, String errorMessage, boolean canRetry) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        final Activity activity = (Activity) context;
        final TradeAlertDialog dialog = new TradeAlertDialog();
        dialog.setDisplayTitle(true);
        dialog.setTitle(title);
        String message = TextUtils.isEmpty(errorMessage) ? title : errorMessage;
        if (com.taobao.android.ultron.utils.DebugUtils.isDebuggable(activity) && !TextUtils.isEmpty(errorCode)) {
            message = message + "(" + errorCode + ")";
        }
        dialog.setMessage(message);
        dialog.setDisplayCancelButton(canRetry);
        dialog.show(activity.getFragmentManager(), "");
        dialog.setConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                activity.finish();
            }
        });
        dialog.setCancelButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
}
