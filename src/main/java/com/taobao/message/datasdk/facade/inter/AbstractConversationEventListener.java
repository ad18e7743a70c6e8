/*
 * Gives every ConversationService.EventListener callback an empty body, so a subclass overrides
 * only the events it handles and silently drops the rest.
 */
package com.taobao.message.datasdk.facade.inter;

import com.taobao.messagesdkwrapper.messagesdk.msg.ConversationService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationDelete;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationUpdate;

import java.util.List;

/**
 * Conversation listener that ignores every event; subclasses override only the events they need.
 */
public abstract class AbstractConversationEventListener implements ConversationService.EventListener {

    /**
     * From ConversationServiceFacade this list holds only the conversations created by that call,
     * not every conversation.
     */
    @Override
    public void onConversationCreate(List<Conversation> conversations) {
    }

    @Override
    public void onConversationDelete(List<NtfConversationDelete> deletes) {
    }

    @Override
    public void onConversationUpdate(List<NtfConversationUpdate> updates) {
    }

    @Override
    public void onConversationRefreshed(List<Conversation> conversations) {
    }

    /**
     * ConversationServiceFacade sends this before the per-conversation update notices of the same
     * mark-all call.
     */
    @Override
    public void onMarkAllConversationReaded() {
    }

    @Override
    public void onDeleteAllConversation() {
    }

    @Override
    public void onPeerInputStatusChg(String target, int status) {
    }
}
