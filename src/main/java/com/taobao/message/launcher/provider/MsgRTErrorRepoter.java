/*
 * Converts a MsgRTExceptionInfo into a BizErrorModule and sends it through BizErrorReporter,
 * grouped by content under the "MSG_ERROR" business type. The exception code is the trace id with
 * the error code appended. The error code, exception text, function name and extra params are
 * copied into exceptionArgs, and null values are left out. A null info sends nothing, and any
 * exception thrown while building or sending is caught and logged, so callers never see a failure.
 */
package com.taobao.message.launcher.provider;

import android.content.Context;
import android.util.Log;

import com.alibaba.ha.bizerrorreporter.BizErrorReporter;
import com.alibaba.ha.bizerrorreporter.module.AggregationType;
import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;
import com.taobao.message.kit.model.exception.MsgErrorCode;
import com.taobao.message.kit.model.exception.MsgRTExceptionInfo;

import java.util.HashMap;
import java.util.Map;

public class MsgRTErrorRepoter {

    private static String TAG = "MsgRTErrorRepoter";

    public static void sendMsgRtError(Context context, MsgRTExceptionInfo msgRTExceptionInfo) {

        if (msgRTExceptionInfo != null) {
            try {
                BizErrorModule msgModule = new BizErrorModule();
                msgModule.aggregationType = AggregationType.CONTENT;
                msgModule.businessType = "MSG_ERROR";
                // A null trace id makes this constructor throw NullPointerException; the catch
                // below logs it and nothing is sent. Example: trace "t1" with code "E100" gives
                // exceptionCode "t1E100".
                StringBuilder stringBuilder = new StringBuilder(msgRTExceptionInfo.getTraceId());
                MsgErrorCode msgErrorCode = msgRTExceptionInfo.getmErrCode();
                if (msgErrorCode != null) {
                    msgModule.exceptionCode = stringBuilder.append(msgErrorCode.getErrorCode()).toString();
                    msgModule.exceptionDetail = msgErrorCode.toString();
                    msgModule.exceptionId = msgErrorCode.getErrorCode();
                }
                // This runs whether or not a code exists, so exceptionDetail always ends up as the
                // exception text, possibly null. The code's toString() survives only in
                // exceptionArgs.
                msgModule.exceptionDetail = msgRTExceptionInfo.getmException();
                msgModule.exceptionVersion = "1.0.0.0";
                msgModule.thread = Thread.currentThread();
                // No Throwable is attached; the report carries only text and the current thread.
                msgModule.throwable = null;
                //附加的各个参数
                Map<String, Object> objectMap = new HashMap<>();
                if (msgErrorCode != null) {
                    objectMap.put("MsgErrorCode", msgErrorCode.toString());
                }
                String msgException = msgRTExceptionInfo.getmException();
                if (msgException != null) {
                    objectMap.put("MsgException", msgException);
                }
                String msgFun = msgRTExceptionInfo.getmFunction();
                if (msgFun != null) {
                    objectMap.put("functionPoint", msgFun);
                }
                Map<String, String> extrams = msgRTExceptionInfo.getmExtParams();
                if (extrams != null && extrams.isEmpty() == false) {
                    // The extra params are copied in last, so a key named "MsgErrorCode",
                    // "MsgException" or "functionPoint" overwrites the value put above.
                    objectMap.putAll(extrams);
                }
                msgModule.exceptionArgs = objectMap;
                BizErrorReporter.getInstance().send(context, msgModule);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

        }

    }
}
