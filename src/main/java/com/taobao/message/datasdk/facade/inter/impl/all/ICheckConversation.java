package com.taobao.message.datasdk.facade.inter.impl.all;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;

/**
 * Decides whether a conversation is served from the local conversation store.
 */
public interface ICheckConversation {

    boolean useLocalConversation(ConversationIdentifier conversationIdentifier);
}
