/*
 * Handles a failed order-create response by choosing a message as the other order handlers do. It
 * passes that message, with the return code, mapping code, HTTP status and raw body, to
 * processOnFailure. That method branches on the return code and status to close the screen,
 * register an Alipay login broadcast built from the response JSON, or log and show a
 * purchase-failure dialog.
 */
package com.telnenor.order.status;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.telnenor.order.dialog.DialogUtils;
import com.telnenor.order.log.OrderLog;
import com.telnenor.order.pay.Alipay;

import java.io.UnsupportedEncodingException;

import mtopsdk.mtop.domain.MtopResponse;

public class CreateOrderError implements IRequestError {

    @Override
    public void onError(Context context, MtopResponse mtopResponse) {
        String retCode = mtopResponse.getRetCode();
        String mappingCode = mtopResponse.getMappingCode();
        boolean isAplilock = mtopResponse.isApiLockedResult();
        int mHttpStatus = mtopResponse.getResponseCode();
        byte[] mBytedata = mtopResponse.getBytedata();

        // msg can still be null here if getRetMsg returns null, which sends processOnFailure to
        // its fallback branch.
        String msg = null;
        if (mtopResponse.isNetworkError()) {
            msg = "请检查网络设置后重试";
        } else if (isAplilock) {
            msg = "前方拥挤，亲稍等再试试";
        } else {
            msg = mtopResponse.getRetMsg();
        }

        processOnFailure(context, retCode, msg, mappingCode, mHttpStatus, mBytedata);
    }

    private void processOnFailure(Context context, String retCode, String msg, String mappingCode, int mHttpStatus, byte[] mBytedata) {
        // When retCode or msg is null, the error is logged and a generic failure dialog is shown.
        if (retCode != null && msg != null) {
            if ("FAIL_SYS_SESSION_EXPIRED".equals(retCode)) {
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            } else if ("BUYER_ALIPAY_NOT_FOUND".equals(retCode)) {
                String createlimit = "createlimit";
                OrderLog.logError(createlimit, retCode, "BUYER_ALIPAY_NOT_FOUND");
                // The raw body is decoded as UTF-8, parsed with fastjson and handed to
                // Alipay.registerLoginBroadcast. The Activity is finished afterwards whether or
                // not a body was present.
                if (mBytedata != null) {
                    String jsonString = null;
                    try {
                        jsonString = new String(mBytedata, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                    }
                    com.alibaba.fastjson.JSONObject json = JSONObject.parseObject(jsonString);
                    Alipay.registerLoginBroadcast(context, json);
                }
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            } else if (mHttpStatus == 419) {
                //错误码  http 419
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
                String createlimit = "createlimit";
                OrderLog.logError(createlimit, msg);
            } else {
                String getCreateOrderError = "CreateOrderError";
                OrderLog.logError(getCreateOrderError, (TextUtils.isEmpty(mappingCode) ? retCode : mappingCode), msg);
                DialogUtils.showErrorDialog(context, "购买失败", msg);
            }
        } else {
            OrderLog.logError("CreateOrderError", (TextUtils.isEmpty(mappingCode) ? retCode : mappingCode), msg);
            // When msg is null the dialog shows the title text as its content, so it is never
            // given null content.
            DialogUtils.showErrorDialog(context, "购买失败", msg != null ? msg : "购买失败");
        }
    }

}
