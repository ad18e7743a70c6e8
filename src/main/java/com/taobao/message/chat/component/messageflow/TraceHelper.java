/*
 * Reports a render-degrade case for a message. It logs the view object as JSON and builds an
 * exception record that uses the render-degrade error code both as its code and as its trace id.
 * The record also carries the JSON and any extra params, and is then handed to the configured
 * runtime exception handler.
 */
package com.taobao.message.chat.component.messageflow;

import com.alibaba.fastjson.JSON;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.model.exception.MsgErrorCode;
import com.taobao.message.kit.model.exception.MsgRTExceptionInfo;
import com.taobao.message.kit.util.MessageLog;

import java.util.HashMap;
import java.util.Map;

public class TraceHelper {
    private static final String TAG = ">>>>>>>>TraceHelper";


    public static void renderDegradeLog(final MessageVO viewModel, Map<String, String> extParams) {
        try {
            MessageLog.e(TAG, ">>>>>>>>mp_get_degrade_text \n" + JSON.toJSONString(viewModel));
            MsgRTExceptionInfo rtExceptionInfo = new MsgRTExceptionInfo();
            rtExceptionInfo.setmErrCode(MsgErrorCode.MSG_ERROR_MSG_RENDER_DEGRADE);
            rtExceptionInfo.setTraceId(MsgErrorCode.MSG_ERROR_MSG_RENDER_DEGRADE.getErrorCode());
            HashMap<String, String> extMap = new HashMap<>();
            extMap.put("messageVO", JSON.toJSONString(viewModel));
            // Extra params are merged after the messageVO entry, so a caller key named "messageVO"
            // replaces the serialized view object.
            if (extParams != null && !extParams.isEmpty()) {
                extMap.putAll(extParams);
            }
            rtExceptionInfo.setmExtParams(extMap);
            MessageLog.e(TAG, "rtExceptionInfo \n" + JSON.toJSONString(rtExceptionInfo));
            ConfigManager.getInstance().getRTExceptionHandler().onRTException(rtExceptionInfo);
        } catch (Exception e) {
            MessageLog.e(TAG, MessageLog.getStackTrace(e));
        }
    }
}
