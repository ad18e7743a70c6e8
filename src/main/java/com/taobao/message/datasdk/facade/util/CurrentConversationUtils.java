/*
 * Tracks which conversations are currently entered, keyed by conversation code, in a static
 * thread-safe map. Entering adds an entry, leaving removes it, and containsConversation checks for
 * one; conversations that are null or have an empty code are ignored.
 */
package com.taobao.message.datasdk.facade.util;

import com.taobao.message.kit.util.TextUtils;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CurrentConversationUtils {
    private static Map<String, Conversation> currentConversationMap = new ConcurrentHashMap<>();

    public static void enterConversation(Conversation conversation){
        if(conversation != null && !TextUtils.isEmpty(conversation.getConversationCode())){
            currentConversationMap.put(conversation.getConversationCode(),conversation);
        }
    }

    public static void leaveConversation(Conversation conversation){
        if(conversation != null && !TextUtils.isEmpty(conversation.getConversationCode())){
            currentConversationMap.remove(conversation.getConversationCode());
        }
    }

    /**
     * A null ccode makes ConcurrentHashMap.containsKey throw a NullPointerException instead of
     * returning false.
     */
    public static boolean containsConversation(String ccode){
        return currentConversationMap.containsKey(ccode);
    }
}
