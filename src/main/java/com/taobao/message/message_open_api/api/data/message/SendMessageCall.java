/*
 * Checks the account keys and the message type synchronously, then resolves the conversation's
 * ccode through the memory cache. In its callback it builds one SendMessageModel and passes it as
 * a one-element list to the message service, whose answer reaches the caller through a
 * DataObserver. The body, summary, ext and localExt are read from params only inside the callback,
 * so params is captured as final.
 */
package com.taobao.message.message_open_api.api.data.message;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.util.ConversationIdentifierCcodeMemCache;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.message_open_api.api.ICall;
import com.taobao.message.message_open_api.api.data.param.JSBaseParams;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.core.observer.DataObserver;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Handles the JS call that sends one message to the conversation of conversationIdentifier: its
 * "msgType", body ("originalData"), "summary", "ext" and "localExt", and, when only some members
 * get it, the receivers as "targets". Answers the sent messages.
 */
@Call(name = "dataAPI.message.sendMessage", level = 3)
public class SendMessageCall implements ICall<List<Message>> {

    @Override
    public void call(String methodName, final JSONObject params, Map<String, Object> extra, final IObserver<List<Message>> observer) {
        final JSBaseParams baseParams = JSBaseParams.obtain(params);
        // All three are needed: the first two select the cache and the service facade, and the
        // last names the conversation to send to.
        if (TextUtils.isEmpty(baseParams.identifier)
                || TextUtils.isEmpty(baseParams.dataSource)
                || baseParams.conversationIdentifier == null) {
            observer.onError(new CallException("-1", "param error"));
            return;
        }
        // A message without a type cannot be built.
        if (params.getInteger("msgType") == null) {
            observer.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM, "msgType is null!!!"));
            return;
        }
        // Read only after the null check, because getIntValue yields 0 for a missing key, and a
        // missing type would then look like type 0.
        final int msgType = params.getIntValue("msgType");
        ConversationIdentifierCcodeMemCache.getInstance(baseParams.identifier, baseParams.dataSource).getCcode(baseParams.conversationIdentifier, new DataCallback<String>() {
            @Override
            public void onData(String ccode) {
                // Without a ccode there is no conversation to send to, so no model is built.
                if (TextUtils.isEmpty(ccode)) {
                    observer.onError(new CallException("-1", "ccode null "));
                    return;
                }
                // Null maps become empty ones in SendMessageModel; no receivers means everyone in
                // the conversation.
                SendMessageModel sendMessageModel = new SendMessageModel(ccode, msgType,
                        params.getJSONObject("originalData"), params.getString("summary"),
                        params.getJSONObject("ext"), params.getJSONObject("localExt"),
                        CollectionUtil.isEmpty(baseParams.targetList) ? null : baseParams.targetList);
                // The facade is looked up after the model is built; if it or its message service
                // is missing, the built model is dropped and "service null" is reported.
                IDataSDKServiceFacade serviceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, baseParams.identifier, baseParams.dataSource);
                if (serviceFacade != null && serviceFacade.getMessageService() != null) {
                    // sendMessages takes a list; this call always sends exactly one model and no
                    // extras.
                    serviceFacade.getMessageService().sendMessages(Collections.singletonList(sendMessageModel), null, new DataObserver<List<Message>>(observer));
                } else {
                    observer.onError(new CallException("-1", "service null "));
                }
            }

            // Empty: finishing the cache lookup does not end the caller's call.
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String errorCode, String errorMsg, Object postData) {
                // The cache's own error code and message are not passed on.
                observer.onError(new CallException("-1", "service null "));
            }
        });
    }
}
