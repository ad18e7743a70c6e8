/*
 * Reacts to a failed order-build response by choosing a message the same way as the other order
 * handlers, then letting the return code choose the reaction. It may close the activity, delegate
 * to address handling, offer a two-button address prompt, or log and show a generic dialog. Both
 * address prompts go through showDialog. Its left button closes the Activity, and its right button
 * runs a supplied callback that opens the address editor with a request code.
 */
package com.telnenor.order.status;

import telnenor.com.unwlottiedialog.views.UNWDialogConfig;
import telnenor.com.unwlottiedialog.views.UNWSysDialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.telnenor.order.address.AddressUtils;
import com.telnenor.order.dialog.DialogUtils;
import com.telnenor.order.log.OrderLog;

import mtopsdk.mtop.domain.MtopResponse;

public class BuildOrderError implements IRequestError {

    @Override
    public void onError(Context context, MtopResponse mtopResponse) {
        String retCode = mtopResponse.getRetCode();
        String mappingCode = mtopResponse.getMappingCode();
        boolean isAplilock = mtopResponse.isApiLockedResult();
        int mHttpStatus = mtopResponse.getResponseCode();

        String msg = null;
        if (mtopResponse.isNetworkError()) {
            msg = "请检查网络设置后重试";
        } else if (isAplilock) {
            msg = "前方拥挤，亲稍等再试试";
        } else {
            msg = mtopResponse.getRetMsg();
        }

        // Session expiry closes the screen only when the context is an Activity; with any other
        // context nothing visible happens.
        if ("FAIL_SYS_SESSION_EXPIRED".equals(retCode)) {
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        } else if ("F-10002-11-12-028".equals(retCode)) {
            // This code and NO_ADDRESS are handled identically.
            AddressUtils.dealWithNoAddress(context, msg);
        } else if ("NO_ADDRESS".equals(retCode)) {
            AddressUtils.dealWithNoAddress(context, msg);
        } else if ("MTOP_BIZ_USER_ADDRESS_IS_NOT_FULL".equals(retCode)) {
            // Both address branches pass an error key that is mappingCode, or retCode when
            // mappingCode is null or empty.
            processError_MTOP_BIZ_USER_ADDRESS_IS_NOT_FULL(context, msg, (TextUtils.isEmpty(mappingCode) ? retCode : mappingCode));

        } else if ("MTOP_BIZ_USER_ADDRESS_IS_FULL".equals(retCode)) {
            processErrorMtopBizUserAddressIsFull(context, msg, (TextUtils.isEmpty(mappingCode) ? retCode : mappingCode));
        } else {
            // Unlike the adjust handler, HTTP 419 here closes the Activity instead of being
            // ignored, and it is not logged.
            if (mHttpStatus == 419) {
                // 错误码 http 419
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            } else {
                String getOrderErrorKey = "BuildOrderError";
                OrderLog.logError(getOrderErrorKey, (TextUtils.isEmpty(mappingCode) ? retCode : mappingCode), msg);
                DialogUtils.showErrorDialog(context, "稍等片刻", msg);
            }
        }
    }

    /**
     * Builds a titled dialog with a Return button that finishes the Activity, if the context is
     * one, and a settings button that only forwards to callback. callback must be non-null or
     * tapping the right button throws.
     */
    private void showDialog(final Context context, String title, String msg, String setting, final DialogUtils.CallBack callback) {
        UNWDialogConfig build = new UNWDialogConfig();
        build.setTitle(title).setContent(msg).setLeftText("返回").setRightText("前往设置").setLeftCallback(new UNWDialogConfig.CallBack() {
            @Override
            public void callback() {
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        }).setRightCallback(new UNWDialogConfig.CallBack() {
            @Override
            public void callback() {
                callback.callback();
            }
        });
        UNWSysDialog diaUtils2 = new UNWSysDialog(context, build);
        diaUtils2.show();
    }

    private void processError_MTOP_BIZ_USER_ADDRESS_IS_NOT_FULL(final Context context, String msg, String getOrderErrorKey) {
        showDialog(context, "提示", msg, getOrderErrorKey, new DialogUtils.CallBack() {
            @Override
            public void callback() {
                // Builds a bundle with addressAutoFill set to true and opens the editor with
                // request code 71, but only if the captured context is non-null.
                if (null != context) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("addressAutoFill", true);
                    //打开 地址面板
                    AddressUtils.openAddressEditor(context, bundle, 71);
                }
            }
        });
    }

    private void processErrorMtopBizUserAddressIsFull(final Context context, final String msg, final String getOrderErrorKey) {
        showDialog(context, "提示", msg, getOrderErrorKey, new DialogUtils.CallBack() {
            @Override
            public void callback() {
                // Opens the editor with an empty bundle and request code 54, unlike the not-full
                // path, which uses 71 and the auto-fill flag.
                if (null != context) {
                    Bundle bundle = new Bundle();
                    AddressUtils.openAddressEditor(context, bundle, 54);
                }
            }
        });
    }
}
