/*
 * Filters a message list down to the messages whose conversation code equals that of the
 * conversation passed to the constructor, acting as a data-provider hook that runs before the list
 * is handled. Only hookBeforeDataHandle does real work; hookAfterDataHandle returns null, and
 * onStart and onStop do nothing beyond the dispatch check.
 */
package com.taobao.message.chat.component.messageflow.dp.inner;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.dataprovider.CallContext;
import com.taobao.message.kit.dataprovider.IDataProviderHook;
import com.taobao.message.kit.dataprovider.ListDataProvider;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps only the messages that belong to the given conversation.
 */
@Deprecated
public class MessageFilterByTargetHook implements IDataProviderHook<Message> {

    /**
     * When this static field is set, each method below forwards its call to ipc$dispatch, passing
     * a signature string and its arguments, and returns that result instead of running its own
     * body.
     */
    public static transient volatile IpChange $ipChange;

    private static final String TAG = "MessageFilterByTargetHook";
    private Conversation conversation;

    public MessageFilterByTargetHook(Conversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public List<Message> hookBeforeDataHandle(List<Message> list, CallContext callContext) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return  (List<Message>)ipChange.ipc$dispatch("hookBeforeDataHandle.(Ljava/util/List;Lcom/taobao/message/kit/dataprovider/CallContext;)Ljava/util/List;", new Object[]{this, list, callContext});
        }
        // The result is always a new list, so a null conversation or a null or empty input gives
        // an empty list rather than null, and the input list is left unchanged.
        List<Message> result = new ArrayList<>();
        if (conversation != null && list != null && !list.isEmpty()) {
            for (Message item : list) {
                // Null items and items from another conversation are dropped from the result and
                // logged.
                if (item != null && conversation.getConversationCode().equals(item.getConversationCode())) {
                    result.add(item);
                } else {
                    MessageLog.e(TAG, "convId = " + conversation.getConversationCode() + ", item.id = " + (item == null? "item is null ": item.getConversationCode()));
                }
            }
        } else {
            // The conversation is logged as JSON here because it may be null on this branch.
            MessageLog.e(TAG, "convId = " + JSON.toJSONString(conversation) + ", list = " + list);
        }
        return result;
    }

    @Override
    public List<Message> hookAfterDataHandle(ListDataProvider dataProvider) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return  (List<Message>)ipChange.ipc$dispatch("hookAfterDataHandle.(Lcom/taobao/message/kit/dataprovider/ListDataProvider;)Ljava/util/List;", new Object[]{this, dataProvider});
        }
        // Adds no post-handling step.
        return null;
    }

    @Override
    public void onStart() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("onStart.()V", new Object[]{this});
            return;
        }

    }

    @Override
    public void onStop() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("onStop.()V", new Object[]{this});
            return;
        }

    }

}
