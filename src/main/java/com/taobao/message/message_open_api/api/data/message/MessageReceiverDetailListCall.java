/*
 * Follows the same path as the other conversation-scoped message calls: synchronous checks of the
 * account keys and the message code, then an asynchronous ccode lookup, and in its callback the
 * receiver-detail request to the message service. The fetchStrategy from the parameters is passed
 * through untouched, with no extras.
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
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageReceiverDetail;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import java.util.Map;

/**
 * Handles the JS call that lists who of a message's receivers have read it: the message is given
 * as "msgCode" (messageId and clientId) in the conversation of conversationIdentifier.
 */
@Call(name = "dataAPI.message.messageReceiverDetailList")
public class MessageReceiverDetailListCall implements ICall<MessageReceiverDetail> {

    @Override
    public void call(String methodName, JSONObject params, Map<String, Object> extra, final IObserver<MessageReceiverDetail> observer) {
        final JSBaseParams baseParams = JSBaseParams.obtain(params);
        // These keys pick both the ccode cache and the service facade, so without them neither can
        // be reached.
        if (TextUtils.isEmpty(baseParams.identifier)
                || TextUtils.isEmpty(baseParams.dataSource)
                || baseParams.conversationIdentifier == null) {
            observer.onError(new CallException("-1", "param error"));
            return;
        }
        // msgCode is final so the cache callback can use it; a missing or unparseable "msgCode"
        // stops the call before any lookup.
        final MsgCode msgCode = ParamsUtil.parseMsgCode(params.getJSONObject("msgCode"));
        if (msgCode == null) {
            observer.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM, "msgCode is null!!!"));
            return;
        }
        ConversationIdentifierCcodeMemCache.getInstance(baseParams.identifier, baseParams.dataSource).getCcode(baseParams.conversationIdentifier, new DataCallback<String>() {
            @Override
            public void onData(String ccode) {
                // An empty ccode ends the call here, since the request needs the conversation's
                // code.
                if (TextUtils.isEmpty(ccode)) {
                    observer.onError(new CallException("-1", "ccode null "));
                    return;
                }
                IDataSDKServiceFacade serviceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, baseParams.identifier, baseParams.dataSource);
                // The facade is looked up only after the ccode arrives; a missing facade or
                // message service gives the same "service null" error.
                if (serviceFacade != null && serviceFacade.getMessageService() != null) {
                    serviceFacade.getMessageService().listMessageReceiverDetail(ccode, msgCode, baseParams.fetchStrategy, null, new DataObserver<MessageReceiverDetail>(observer));
                } else {
                    observer.onError(new CallException("-1", "service null "));
                }
            }

            // Left empty: the caller's observer is not touched when the cache finishes.
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String errorCode, String errorMsg, Object postData) {
                // The cache's errorCode and errorMsg are dropped; the caller always sees code "-1"
                // with the text "service null".
                observer.onError(new CallException("-1", "service null "));
            }
        });
    }
}
