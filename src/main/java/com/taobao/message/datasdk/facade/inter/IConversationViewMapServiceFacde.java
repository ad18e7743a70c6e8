/*
 * Contract for reading and maintaining conversation view maps. The two list calls read them
 * through a callback; the remaining calls add, change, delete or rebuild them from new source
 * data.
 */
package com.taobao.message.datasdk.facade.inter;

import com.taobao.message.datasdk.facade.model.ConversationViewMap;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.model.Group;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;

import java.util.List;

/**
 * View maps of conversations (the display data built for them), kept per conversation code and
 * refreshed when conversations, profiles or groups change.
 */
public interface IConversationViewMapServiceFacde {

    /**
     * View maps for the given conversations; the overload without a list returns all of them.
     */
    void listConversationViewMap(List<Conversation> conversationList, DataCallback<List<ConversationViewMap>> callback);

    void listConversationViewMap(DataCallback<List<ConversationViewMap>> callback);

    void addConversationViewMap(List<ConversationViewMap> conversationViewMapList);

    /**
     * Removes the view maps by conversation code.
     */
    void deleteConversationViewMap(List<String> conversationCodeList);

    void updateConversationViewMap(List<ConversationViewMap> conversationViewMapList);

    void refreshViewMap(List<Conversation> conversationList);

    /**
     * Rebuild triggers used when profiles or groups change, next to refreshViewMap for changed
     * conversations.
     */
    void refreshViewMapByProfile(List<Profile> profileList);

    void refreshViewMapByGroup(List<Group> groupList);
}
