/*
 * Handles the "componentAPI.msgflow.messageReply" call, which quotes an existing message with
 * reply text. It fetches the message flow named by "id" and switches to the Android main thread.
 * It then finds the shown message whose code equals "messageCode" and dispatches an
 * "MPMEventQuote" bubble event to the flow, carrying that message and the "content" text. Lookup
 * failures become a CallException tagged with TAG.
 */
package com.taobao.message.message_open_api.api.component.msgflow;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.message_open_api.api.ICall;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.util.CUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;

@Call(name = "componentAPI.msgflow.messageReply")
public class MessageReplyCall implements ICall<Void> {

    private static final String TAG = "MessageReplyCall";

    @Override
    public void call(final String identity, final JSONObject param, Map<String, Object> context, final IObserver<Void> observer) {
        CUtil.getMessageFlow(CUtil.getOpenContextFromContext(context),
                param.getString("id"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MessageFlowContract.IMessageFlow>() {
            @Override
            public void accept(MessageFlowContract.IMessageFlow messageFlow) throws Exception {
                MsgCode msgCode = param.getObject("messageCode", MsgCode.class);
                String reply = param.getString("content");

                // The code is checked only after the flow arrives, so a bad parameter still costs
                // one component lookup.
                if(msgCode == null){
                    observer.onError(new CallException(TAG, "param error. [messageCode]"));
                    return;
                }


                MessageVO message = findMessage(messageFlow, msgCode);


                // When no message matches, the event's object is null and the reply text is still
                // sent.
                BubbleEvent event = BubbleEvent.obtain("MPMEventQuote");
                event.object = message;
                event.strArg0 = reply;

                messageFlow.dispatch(event);

                observer.onComplete();

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                observer.onError(new CallException(TAG, throwable.toString()));
            }
        });
    }

    /**
     * Scans the flow's current MessageVO list in order and returns the first entry whose
     * originMessage is a Message with an equal code, or null when none matches. Entries with a
     * null origin or a non-Message origin are skipped.
     */
    public MessageVO findMessage(final MessageFlowContract.IMessageFlow messageFlow, MsgCode msgCode){
        List<MessageVO> messageVOList = messageFlow.getMessageVOList();
        for(MessageVO message : messageVOList){
            if(message.originMessage != null){
                if(message.originMessage instanceof Message){
                    MsgCode sendMsgCode = ((Message)message.originMessage).getCode();
                    if(msgCode.equals(sendMsgCode)){
                        return message;
                    }
                }
            }
        }
        return null;
    }


}
