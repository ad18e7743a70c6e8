/*
 * Conversation lists for one identifier and type, as reported by getIdentifier and getType. Each
 * lookup returns an observable list and takes all conversations, a list of ccodes or a list of
 * conversation identifiers, plus a params map.
 */
package com.taobao.message.service.rx.service;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

/**
 * Conversations of one identifier and channel as observables.
 */
public interface RxConversationService {

    String getIdentifier();

    String getType();

    Observable<List<Conversation>> listAllConversation(Map<String, Object> params);

    /**
     * Picks conversations by their ccodes, with the same params map as listAllConversation.
     */
    Observable<List<Conversation>> listConversationByCCodes(List<String> ccodes, Map<String, Object> params);

    Observable<List<Conversation>> listConversationByIdentifiers(List<ConversationIdentifier> conversationIdentifiers, Map<String, Object> params);
}
