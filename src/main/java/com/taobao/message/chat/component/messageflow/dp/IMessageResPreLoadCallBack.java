package com.taobao.message.chat.component.messageflow.dp;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.List;

/**
 * Told when the resources of a batch of messages are ready, with the messages to show.
 */
public interface IMessageResPreLoadCallBack {

    void onMessageResLoadComplete(List<Message> messageList);
}
