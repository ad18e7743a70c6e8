/*
 * Turns a failed order-adjust response into a reaction for the user. It first picks a message:
 * fixed network text, then API-lock text, then the server's own message. The message and return
 * code then decide whether to only log, close the screen, hand off to address handling, or log and
 * show a one-button failure dialog.
 */
package com.telnenor.order.status;

import telnenor.com.unwlottiedialog.views.UNWDialogConfig;
import telnenor.com.unwlottiedialog.views.UNWSysDialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.telnenor.order.address.AddressUtils;
import com.telnenor.order.constants.OrderOrange;
import com.telnenor.order.log.OrderLog;

import mtopsdk.mtop.domain.MtopResponse;

public class AdjustOrderError implements IRequestError {

    /**
     * Public so other code can reuse the same text; it is chosen whenever the response reports a
     * network error.
     */
    public static final String NETWORK_ERROR_MSG = "请检查网络设置后重试";

    @Override
    public void onError(Context context, MtopResponse mtopResponse) {
        String retCode = mtopResponse.getRetCode();
        String mappingCode = mtopResponse.getMappingCode();
        boolean isAplilock = mtopResponse.isApiLockedResult();
        int mHttpStatus = mtopResponse.getResponseCode();
        byte[] mBytedata = mtopResponse.getBytedata();

        String msg = null;
        // A network error takes priority over the API-lock flag, and either one replaces the
        // server's own message.
        if (mtopResponse.isNetworkError()) {
            msg = NETWORK_ERROR_MSG;
        } else if (isAplilock) {
            msg = "前方拥挤，亲稍等再试试";
        } else {
            msg = mtopResponse.getRetMsg();
        }

        // The message, not the return code, selects this branch; a match is only logged as
        // mappingCode:msg and no dialog is shown.
        if (TextUtils.equals("mockcoupon", msg)) {
            String getAdjustCouponErrorKey = "AdjustCouponError";
            OrderLog.logError(getAdjustCouponErrorKey, (mappingCode + ":" + msg));
        } else if ("FAIL_SYS_SESSION_EXPIRED".equals(retCode)) {
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        } else if ("NO_ADDRESS".equals(retCode)) {
            AddressUtils.dealWithNoAddress(context, msg);

        } else {
            // HTTP status 419 ends here silently: nothing is logged and no dialog appears.
            if (mHttpStatus == 419) {
                // 错误码 http 419
                return;
            }
            String getAdjustErrorKey = "AdjustError";
            // The log key prefers mappingCode and falls back to retCode only when mappingCode is
            // null or empty.
            OrderLog.logError(getAdjustErrorKey, (TextUtils.isEmpty(mappingCode) ? retCode : mappingCode), msg);
            showErrorDialog(context, "购买失败", msg);
        }
    }

    private void showErrorDialog(final Context context, String title, String msg) {
        UNWDialogConfig build = new UNWDialogConfig();
        build.setTitle(title).setContent(msg).setLeftText("返回").setVertical(true).setLeftCallback(new UNWDialogConfig.CallBack() {
            @Override
            public void callback() {
                // Returning only closes the screen when the OrderOrange switch is on and the
                // context is an Activity; otherwise the dialog just dismisses.
                if (OrderOrange.getInstance().isUseAujustErrorReturn() && context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
        UNWSysDialog diaUtils2 = new UNWSysDialog(context, build);
        diaUtils2.show();
    }
}
