/*
 * Merges view maps into a list of conversations. After a reconciliation step, each conversation
 * whose conversation code matches a view map's conv code is updated through ViewMapConfigUtil. It
 * also records both list sizes in ViewMapMonitor's static fields.
 */
package com.taobao.message.datasdk.facade.inter.impl.all;

import com.taobao.message.datasdk.facade.inter.IConversationViewMapServiceFacde;
import com.taobao.message.datasdk.facade.model.ConversationViewMap;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OldListAllAmpConversationNode {

    public static void dealConversationViewMap(List<Conversation> conversations, List<ConversationViewMap> viewMaps, IConversationViewMapServiceFacde mConversationViewMapService) {
        // With no view maps nothing is reconciled or recorded, and the conversations pass through
        // unchanged.
        if (viewMaps == null || viewMaps.size() == 0) {
            return;
        }
        ViewMapMonitor.viewMapSize = viewMaps.size();
        // A null conversation list leaves conversationSize at whatever value an earlier call
        // stored.
        if(conversations != null){
            ViewMapMonitor.conversationSize = conversations.size();
        }
        MessageLog.e(ViewMapConfigUtil.TAG, "load viewMap size is error ---> conversationList size " + ViewMapMonitor.conversationSize + "viewMap --> " + ViewMapMonitor.viewMapSize);
        ViewMapConfigUtil.reconciliationViewMapV2(conversations, viewMaps, mConversationViewMapService);

        if (conversations != null && conversations.size() > 0) {
            // index view maps by conversation code
            Map<String, ConversationViewMap> maps = new HashMap<>();
            for (ConversationViewMap item : viewMaps) {
                // If two view maps share a conv code, the later one in the list wins.
                maps.put(item.getConvCode(), item);
            }

            for (Conversation conversation : conversations) {
                // Null entries are skipped so getConversationCode is never called on them.
                if (conversation == null) {
                    continue;
                }
                ConversationViewMap value = maps.get(conversation.getConversationCode());
                if (value != null) {
                    ViewMapConfigUtil.setConversationViewMapV2(conversation, value);
                }

            }
        }
    }
}
