/*
 * Sends a page-lifecycle notice to the tools server, with the current page URL under the key
 * "page". Page exit lets the caller choose how the message is delivered: it can be sent straight
 * over the websocket on the calling thread, or handed to the manager's dispatch. Page hide always
 * uses the dispatch path. Both entry points share one private builder, which looks up the
 * RVToolsManager through RVProxy on every call.
 */
package com.alibaba.ariver.tools.biz.common;

import androidx.annotation.Keep;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.message.OperationRequest;
import com.alibaba.fastjson.JSONObject;

@Keep
public class RVToolsCommonMsgHelper {

    private static final String LOG_TAG = "RVTools_RVToolsCommonMsgHelper";

    public static void notifyServerWhenPageExit(boolean dispatchMsgOnCurrentThread) {
        notifyServer(MessageType.PAGE_EXIT, dispatchMsgOnCurrentThread);
    }

    public static void notifyServerWhenPageHide() {
        notifyServer(MessageType.PAGE_HIDE, false);
    }

    private static void notifyServer(MessageType msgType, boolean dispatchMsgOnCurrentThread) {
        RVToolsManager rvPlugin = RVProxy.get(RVToolsManager.class);
        JSONObject param = new JSONObject();
        param.put("page", rvPlugin.getCurrentPageUrl());
        OperationRequest operationRequest = OperationRequest.obtain(msgType, param);
        // The direct path serializes and sends inline and catches any Throwable, so a failed send
        // is only logged and never reaches the caller. The other path leaves delivery and its
        // failures to dispatchOperationMessage.
        if (dispatchMsgOnCurrentThread) {
            try {
                String msgStr = operationRequest.toJSONString();
                RVLogger.d(LOG_TAG, "dispatchMsgOnCurrentThread = true, notify server, msg= " + msgStr);
                rvPlugin.getWebSocketWrapper().sendMessage(msgStr);
            } catch (Throwable t) {
                RVLogger.e(LOG_TAG, "dispatchMsgOnCurrentThread found error", t);
            }
        } else {
            RVLogger.d(LOG_TAG, "dispatchMsgOnCurrentThread = false, notify server, msg= " + operationRequest.toJSONString());
            rvPlugin.dispatchOperationMessage(operationRequest);
        }
    }

}
