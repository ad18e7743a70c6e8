package com.taobao.message.chat.component.messageflow.dp;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

/**
 * Keeps preloaded message data providers per conversation so that a chat opens with its messages
 * already loaded.
 */
public interface IMessageDpProvider {

    void init();

    boolean isDowngrade();

    MessageDataProvider getMessageDataProvider(Conversation conversation);

    void preloadMessage(String bizType, String identifier, MessageDataProvider messageDataProvider);

    void recycleMessageDataProvider(MessageDataProvider messageDataProvider);

    void countDpRate(Conversation conversation, String shouldLocalMsgId);

    void clearAllDp();
}
