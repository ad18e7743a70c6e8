package com.taobao.message.chat.component.messageflow.dp;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.List;
import java.util.Map;

/**
 * Prepares what loaded or arrived messages need before they are shown (senders, heads, views),
 * either before the callback runs (sync) or in the background.
 */
public interface IMessageResPreLoadProvider {

    boolean isDowngrade();

    void syncDealMessageRes(Conversation conversation, Map<String, Object> extMap, List<Message> messageList, IMessageResPreLoadCallBack callBack);

    void syncDealMessageArrive(Conversation conversation, Map<String, Object> extMap, List<Message> messageList, IMessageResPreLoadCallBack callBack);

    void dealMessageRes(Conversation conversation, Map<String, Object> extMap, List<Message> messageList);

    void onMessageResResult(Map<String, Object> extMap, Conversation conversation, List<Message> messageList);
}
