/*
 * View-map data cache that reacts to profile changes and derives companion conversation
 * identifiers. Listener setup registers only the profile data change listener, and
 * addConversationIdentifierList maps each given identifier to a new one with a flipped entity
 * type.
 */
package com.taobao.message.datasdk.facade.inter.impl.viewmap.conv;

import com.taobao.message.kit.util.TextUtils;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;

import java.util.ArrayList;
import java.util.List;

public class ImbaIConversationViewMapDataCache extends AbstractIConversationViewMapDataCache {
    public final static String TAG = "viewMap:imba:cache";


    public ImbaIConversationViewMapDataCache(String identify,String identityType) {
        super(identify,identityType);
    }

    @Override
    public void addConversationViewMapDataChangeListener() {
        addProfileDataChangeListener();
    }


    @Override
    public List<ConversationIdentifier> addConversationIdentifierList(List<ConversationIdentifier> conversationIdentifiers) {
        List<ConversationIdentifier> addConversationIdentifierList = new ArrayList<>();
        for (ConversationIdentifier conversationIdentifier : conversationIdentifiers) {
            ConversationIdentifier newConversation = new ConversationIdentifier();
            newConversation.setTarget(conversationIdentifier.getTarget());
            newConversation.setBizType(conversationIdentifier.getBizType());
            if (TextUtils.equals(conversationIdentifier.getEntityType(), "PU")) {
                newConversation.setEntityType("UU");
            }
            else {
                newConversation.setEntityType("PU");
            }
            newConversation.getCreateContext().put("CreateIfNotExist", 0);
            addConversationIdentifierList.add(newConversation);
        }
        return addConversationIdentifierList;
    }
}
