package com.taobao.message.datasdk.facade.bc.splitflow;

import android.os.Bundle;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;

import java.util.List;

/**
 * Dispatch ("bypass") of chats with a service account to the sub account that serves them:
 * decides per conversation whether dispatch is needed, keeps the dispatch target, and points
 * sent and received messages at it.
 */
public interface IByPassService {

    /** Reads the dispatch params of a chat being opened and starts dispatch when needed. */
    void checkNeedByPass(Bundle bundle, String conversationCode, String targetNick);

    ConversationContext getByPassDispatchTargetContext(String conversationCode);

    EServiceContact getServiceContact(String conversationCode);

    void newChangeConversationContext(String conversationCode, String targetId, String targetNick);

    /** Takes the dispatch target from received messages. */
    void changeConversationContext(List<Message> messageList);

    /** Points a message being sent at the conversation's dispatch target. */
    void changeSendMessageReceiveTarget(SendMessageModel sendMessageModel, Conversation conversation);

    void clearConversationContext(String conversationCode);
}
