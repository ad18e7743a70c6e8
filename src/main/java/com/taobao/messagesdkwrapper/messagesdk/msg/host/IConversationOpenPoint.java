package com.taobao.messagesdkwrapper.messagesdk.msg.host;

import androidx.annotation.Keep;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.List;
import java.util.Map;

/**
 * Conversation hooks of the host: what new messages write into a conversation's local ext, and
 * whether the local conversation store is used.
 */
@Keep
public interface IConversationOpenPoint {

    Map<String, Object> handleNewMessages(Conversation conversation, List<Message> newMessages);

    boolean useLocalConversation();
}
