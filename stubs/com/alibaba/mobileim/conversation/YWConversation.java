/* Stand-in for the IM SDK's conversation (outside SDK): what the app reads from a conversation the
 * SDK gives it. */
package com.alibaba.mobileim.conversation;

public abstract class YWConversation {

    public abstract String getConversationId();

    public abstract YWConversationType getConversationType();

    public abstract boolean isMessageTimeVisible();

    /**
     * Sends messages into this conversation.
     */
    public abstract IYWMessageSender getMessageSender();
}
