package com.taobao.message.datasdk.facade.openpoint;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.List;

/**
 * Told about every batch of messages that arrives.
 */
public interface IMsgArriveOpenPoint {
    void onMessageArrive(List<Message> messages);
}
