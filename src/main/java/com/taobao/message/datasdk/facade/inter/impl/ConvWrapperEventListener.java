/*
 * Translates events from the kit event bus into calls on a list of
 * ConversationService.EventListener objects. The event type picks one of four branches: update,
 * arrive, delete or input status. Each branch reads event.content as its payload and calls the
 * matching listener method on every listener, in list order. Events that are null, have no type,
 * or match none of the four types are ignored.
 */
package com.taobao.message.datasdk.facade.inter.impl;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.constant.ConversationConstant;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.ConversationService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationDelete;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationUpdate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ConvWrapperEventListener implements EventListener {
    public static transient volatile IpChange $ipChange;

    /**
     * Stored as given, so later changes to that list are seen by the next event. Null is allowed
     * and means nothing is delivered.
     */
    private List<ConversationService.EventListener> eventListenerList;

    public ConvWrapperEventListener(List<ConversationService.EventListener> eventListenerList){
        this.eventListenerList = eventListenerList;
    }

    @Override
    public void onEvent(Event<?> event) {

        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onEvent.(Lcom/taobao/message/kit/tools/event/Event;)V", new Object[]{this, event});
            return;
        }

        if (event == null || TextUtils.isEmpty(event.type)){
            return;
        }
        if (ConversationConstant.Event.CONVERSATION_UPDATE_EVENT_TYPE.equals(event.type)){

            // Unchecked cast: the event producer must put a List of Conversation in content for
            // this type.
            List<Conversation> conversations = (List<Conversation>) event.content;
            // An empty or null list sends nothing at all.
            if (!CollectionUtil.isEmpty(conversations)) {
                List<NtfConversationUpdate> ntfConversationUpdates = new ArrayList<>();
                for (Conversation conversation : conversations) {
                    // Each update notice carries the conversation with empty now and old maps, so
                    // listeners get no per-field change details from this path.
                    NtfConversationUpdate ntfConversationUpdate = new NtfConversationUpdate();
                    ntfConversationUpdate.setConversation(conversation);
                    ntfConversationUpdate.setNow(new HashMap<String, Object>());
                    ntfConversationUpdate.setOld(new HashMap<String, Object>());
                    ntfConversationUpdates.add(ntfConversationUpdate);
                }
                if (eventListenerList != null) {
                    for (ConversationService.EventListener eventListener : eventListenerList) {
                        eventListener.onConversationUpdate(ntfConversationUpdates);
                    }
                }
            }

        } else if (ConversationConstant.Event.CONVERSATION_ARRIVE_EVENT_TYPE.equals(event.type)){

            List<Conversation> conversations = (List<Conversation>) event.content;

            // Unlike the update and delete branches, this list is passed on without an emptiness
            // check, so listeners may receive null or an empty list.
            if (eventListenerList != null) {
                for (ConversationService.EventListener eventListener : eventListenerList) {
                    eventListener.onConversationCreate(conversations);
                }
            }

        } else if (ConversationConstant.Event.CONVERSATION_DELETE_EVENT_TYPE.equals(event.type)){

            List<Conversation> deleteConversations = (List<Conversation>) event.content;
            if (eventListenerList != null && !CollectionUtil.isEmpty(deleteConversations)) {
                List<NtfConversationDelete> ntfConversationDeletes = new ArrayList<>();
                for (Conversation conversation : deleteConversations) {
                    NtfConversationDelete ntfConversationDelete = new NtfConversationDelete();
                    // Only the conversation code is copied into each delete notice.
                    ntfConversationDelete.setConversationCode(conversation.getConversationCode());
                    ntfConversationDeletes.add(ntfConversationDelete);
                }
                for (ConversationService.EventListener eventListener : eventListenerList) {
                    eventListener.onConversationDelete(ntfConversationDeletes);
                }
            }


        } else if (ConversationConstant.Event.CONVERSATION_INPUT_STATUS_EVENT_TYPE.equals(event.type)){

            // For this type, content holds the conversation code and arg1 holds the state as an
            // Integer, unboxed to int here.
            String ccode = (String) event.content;
            int state = (Integer) event.arg1;

            if (eventListenerList != null) {
                for (ConversationService.EventListener eventListener : eventListenerList) {
                    eventListener.onPeerInputStatusChg(ccode, state);
                }
            }

        }

    }

}
