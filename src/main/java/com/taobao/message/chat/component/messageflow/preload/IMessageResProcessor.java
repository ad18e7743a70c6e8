package com.taobao.message.chat.component.messageflow.preload;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.List;
import java.util.Map;

/**
 * Prepares one kind of resource for a batch of messages and reports through the callback.
 */
public interface IMessageResProcessor {

    void dealMessageRes(Map<String, Object> extMap, Conversation conversation, List<Message> messageList, IMessageResCallBack callBack);
}
