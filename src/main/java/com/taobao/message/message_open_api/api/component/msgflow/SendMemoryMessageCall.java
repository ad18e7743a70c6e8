/*
 * Shows one message from script in a message flow without storing or sending it. The message is
 * parsed and checked first, so a bad request fails before any flow is looked up. The flow then
 * comes from CUtil as an Observable keyed by the open context and the optional "id", and is
 * followed onto the Android main thread, where the flow shows the message and the caller is
 * completed.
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
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.Map;

/**
 * Shows the message in param "message" in the message flow found by param "id" as a memory
 * message: it is listed but neither stored nor sent.
 */
@Call(name = "componentAPI.msgflow.sendMemoryMessage")
public class SendMemoryMessageCall implements ICall<Void> {
    /**
     * Serves as the error code of every failure on the lookup path, which keeps those apart from
     * the invalid-param error.
     */
    private static final String TAG = "SendMemoryMessageCall";

    @Override
    public void call(String component, JSONObject param, Map<String, Object> context, final IObserver<Void> observer) {
        // fastjson converts the raw JSON value into a Message here; a missing key gives null.
        final Message message = param.getObject("message", Message.class);
        // Checking here keeps a null message from ever reaching the flow.
        if (message == null) {
            observer.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM, "message is null"));
            return;
        }
        // Because of observeOn, both callbacks below run on the main thread, so the flow's views
        // are changed from there.
        CUtil.getMessageFlow(CUtil.getOpenContextFromContext(context), param.getString("id"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MessageFlowContract.IMessageFlow>() {
                    @Override
                    public void accept(MessageFlowContract.IMessageFlow messageFlow) throws Exception {
                        // If sendMemoryMessage throws, RxJava routes the exception to the error
                        // consumer below and onComplete is not reached.
                        messageFlow.sendMemoryMessage(message);
                        observer.onComplete();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // toString keeps both the exception class and its message in the text the
                        // caller sees.
                        observer.onError(new CallException(TAG, throwable.toString()));
                    }
                });
    }
}
