/*
 * Bundles the search results for one conversation: its ConversationViewMapFts, the matching
 * MessageFts records and a message count, each set and read on its own.
 */
package com.taobao.message.search.engine.module;

import java.io.Serializable;
import java.util.List;

public class MessageSearchModelWap implements Serializable {


    private ConversationViewMapFts conversationViewMapFts;
    private List<MessageFts> messageFtsList;

    /**
     * Stored apart from messageFtsList and not derived from its size, so the two may differ; it
     * defaults to 0.
     */
    private int messageCount;

    public int getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public ConversationViewMapFts getConversationViewMapFts() {
        return conversationViewMapFts;
    }

    public void setConversationViewMapFts(ConversationViewMapFts conversationViewMapFts) {
        this.conversationViewMapFts = conversationViewMapFts;
    }

    public List<MessageFts> getMessageFtsList() {
        return messageFtsList;
    }

    public void setMessageFtsList(List<MessageFts> messageFtsList) {
        this.messageFtsList = messageFtsList;
    }
}
