/*
 * Handles the "componentAPI.msgflow.locateToMessageWithCode" call. It reads a MsgCode from the
 * "messageCode" parameter, fetches the message flow named by "id", scrolls the flow to that
 * message and reports true. Bad parameters are rejected with ERR_CODE_INVALID_PARAM before any
 * lookup, and lookup failures reach the observer as a CallException carrying the throwable's text.
 */
package com.taobao.message.message_open_api.api.component.msgflow;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.message_open_api.api.ICall;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.util.CUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import io.reactivex.functions.Consumer;

import java.util.Map;

@Call(name = "componentAPI.msgflow.locateToMessageWithCode")
public class LocationToMessageWithCodeCall implements ICall<Boolean> {
    private static final String TAG = "LocationToMessageWithCodeCall";
    @Override
    public void call(final String component, JSONObject param, Map<String, Object> context, final IObserver<Boolean> observer) {
        // The key is checked first and the converted value next, so both an absent key and a value
        // that converts to null end in the same invalid-param error.
        if (!param.containsKey("messageCode")) {
            observer.onError(new CallException("messageCode is null", ErrorCodes.ERR_CODE_INVALID_PARAM));
            return;
        }
        // This is final because the subscriber below reads it later, when the flow arrives.
        final MsgCode messageCode = param.getObject("messageCode", MsgCode.class);
        if (messageCode == null){
            observer.onError(new CallException("messageCode is null", ErrorCodes.ERR_CODE_INVALID_PARAM));
            return;
        }
        CUtil.getMessageFlow(CUtil.getOpenContextFromContext(context), param.getString("id"))
                .subscribe(new Consumer<MessageFlowContract.IMessageFlow>() {
                    @Override
                    public void accept(MessageFlowContract.IMessageFlow messageFlow) throws Exception {
                        if (messageFlow != null){
                            messageFlow.scrollToMessage(messageCode);
                            // True only means the scroll was requested, because scrollToMessage
                            // returns nothing here that shows the message was found.
                            observer.onNext(true);
                            observer.onComplete();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        observer.onError(new CallException(throwable.toString()));
                    }
                });
    }
}
