package com.taobao.message.datasdk.facade.convert;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfDeleteConversationMessage;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Turns facade conversation events into the SDK's conversation notifications.
 */
public class FacadeConversationConvert {

    /**
     * The messages removed when a conversation was cleared give one notification per conversation
     * code, in the order the codes first appear.
     */
    public static List<NtfDeleteConversationMessage> convertConversationDeleteAllEvent(List messages) {
        Set<String> conversationCodes = new LinkedHashSet<>();
        for (Object item : messages) {
            conversationCodes.add(((Message) item).getConversationCode());
        }
        List<NtfDeleteConversationMessage> list = new ArrayList<>();
        for (String conversationCode : conversationCodes) {
            NtfDeleteConversationMessage deleteConversationMessage = new NtfDeleteConversationMessage();
            deleteConversationMessage.setConversationCode(conversationCode);
            list.add(deleteConversationMessage);
        }
        return list;
    }
}
