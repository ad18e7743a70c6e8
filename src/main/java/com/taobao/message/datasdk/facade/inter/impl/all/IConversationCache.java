package com.taobao.message.datasdk.facade.inter.impl.all;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import java.util.Collection;
import java.util.List;

/**
 * In-memory conversations of one identifier, by code or by target and biz type.
 */
public interface IConversationCache {

    Conversation getConversation(String targetId, String targetType, String bizType);

    Conversation getConversation(String conversationCode);

    /** The cached conversations among the codes; codes not cached are left out. */
    List<Conversation> getConversationList(List<String> conversationCodes);

    /**
     * The conversations of the codes, loading the ones not cached from the channel (subIdentifier)
     * and composing their view data when asked.
     */
    void getConversationList(List<String> conversationCodes, boolean needComposeViewMapData,
                             DataCallback<List<Conversation>> callback, String subIdentifier);

    Collection<Conversation> getAllConversations();
}
