package com.taobao.message.datasdk.facade.inter.impl.viewmap.conv;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;

import java.util.Map;

/**
 * The cached view data of one conversation: its identifier, its status (1 when deleted) and the
 * view map built for it.
 */
public class ConversationViewMapData {

    private ConversationIdentifier conversationIdentifier;
    private int deleteStatus;
    private Map<String, Object> viewMap;

    public ConversationIdentifier getConversationIdentifier() {
        return conversationIdentifier;
    }

    public void setConversationIdentifier(ConversationIdentifier conversationIdentifier) {
        this.conversationIdentifier = conversationIdentifier;
    }

    public int getDeleteStatus() {
        return deleteStatus;
    }

    public void setDeleteStatus(int deleteStatus) {
        this.deleteStatus = deleteStatus;
    }

    public Map<String, Object> getViewMap() {
        return viewMap;
    }

    public void setViewMap(Map<String, Object> viewMap) {
        this.viewMap = viewMap;
    }
}
