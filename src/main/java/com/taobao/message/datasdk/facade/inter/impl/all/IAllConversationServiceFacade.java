package com.taobao.message.datasdk.facade.inter.impl.all;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;

import java.util.List;
import java.util.Map;

/**
 * Conversation operations across every channel of one identity. Each call names the channel type
 * and conversation code, and is routed to the conversation service of that channel.
 */
public interface IAllConversationServiceFacade {

    void markConversationRead(String channelType, String conversationCode, Map<String, Object> ext, DataCallback<List<Boolean>> callback);

    void modifyConversationPosition(String channelType, String conversationCode, int position, DataCallback<Boolean> callback);

    void clearConversationAtMessage(String channelType, String conversationCode, Map<String, Object> ext, DataCallback<Boolean> callback);

    void markAllConversationRead(Map<String, Object> ext, DataCallback<Boolean> callback);

    void modifyConversationRemindType(String channelType, String conversationCode, int remindSwt, DataCallback<Boolean> callback);

    void deleteConversation(String channelType, String conversationCode, Map<String, Object> ext, DataCallback<Map<String, Boolean>> callback);
}
