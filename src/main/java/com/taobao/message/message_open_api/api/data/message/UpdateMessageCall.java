/*
 * Validates the account keys, the message code and the update map before anything asynchronous,
 * then resolves the conversation's ccode through the memory cache. In its callback it builds one
 * MessageUpdateData from the code, ccode and update, and sends it as a one-element list to the
 * message service. The caller's observer gets the service's answer through a DataObserver, or one
 * onError from any failed step.
 */
package com.taobao.message.message_open_api.api.data.message;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.util.ConversationIdentifierCcodeMemCache;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.message_open_api.api.ICall;
import com.taobao.message.message_open_api.api.data.param.JSBaseParams;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.core.observer.DataObserver;
import com.taobao.message.message_open_api.util.ParamsUtil;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Handles the JS call that changes one message: the message is "msgCode" (messageId and clientId)
 * in the conversation of conversationIdentifier, the changed fields are in "update".
 */
@Call(name = "dataAPI.message.updateMessage", level = 3)
public class UpdateMessageCall implements ICall<List<MessageUpdateData>> {

    @Override
    public void call(String methodName, JSONObject params, Map<String, Object> extra, final IObserver<List<MessageUpdateData>> observer) {
        final JSBaseParams baseParams = JSBaseParams.obtain(params);
        // The keys select the ccode cache and the service facade; conversationIdentifier names the
        // conversation the message belongs to.
        if (TextUtils.isEmpty(baseParams.identifier)
                || TextUtils.isEmpty(baseParams.dataSource)
                || baseParams.conversationIdentifier == null) {
            observer.onError(new CallException("-1", "param error"));
            return;
        }
        // Both values are final because the cache callback reads them after this method returns.
        final MsgCode msgCode = ParamsUtil.parseMsgCode(params.getJSONObject("msgCode"));
        final JSONObject update = params.getJSONObject("update");
        // Both the message and something to change are required.
        if (msgCode == null || update == null || update.isEmpty()) {
            // An update of {} is rejected like a missing one, so the service is never asked to
            // apply an empty change.
            observer.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM, "msgCode or update is null!!!"));
            return;
        }
        ConversationIdentifierCcodeMemCache.getInstance(baseParams.identifier, baseParams.dataSource).getCcode(baseParams.conversationIdentifier, new DataCallback<String>() {
            @Override
            public void onData(String ccode) {
                // An empty ccode stops the call, so a MessageUpdateData without its conversation
                // code is never built.
                if (TextUtils.isEmpty(ccode)) {
                    observer.onError(new CallException("-1", "ccode null "));
                    return;
                }
                // The code and the conversation code together locate the message; the update map
                // is set as read from params.
                MessageUpdateData updateData = new MessageUpdateData();
                updateData.setCode(msgCode);
                updateData.setConversationCode(ccode);
                updateData.setUpdate(update);
                IDataSDKServiceFacade serviceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, baseParams.identifier, baseParams.dataSource);
                if (serviceFacade != null && serviceFacade.getMessageService() != null) {
                    // Exactly one update is sent, with no extras.
                    serviceFacade.getMessageService().updateMessage(Collections.singletonList(updateData), null, new DataObserver<List<MessageUpdateData>>(observer));
                } else {
                    observer.onError(new CallException("-1", "service null "));
                }
            }

            // Left empty; the caller's observer is not touched when the cache finishes.
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String errorCode, String errorMsg, Object postData) {
                // The cache's errorCode and errorMsg are dropped, and "-1" is reported.
                observer.onError(new CallException("-1", "service null "));
            }
        });
    }
}
