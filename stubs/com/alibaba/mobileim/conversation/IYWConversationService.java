/* Stand-in for the IM SDK's conversation service (outside SDK): finds conversations and creates them. */
package com.alibaba.mobileim.conversation;

public interface IYWConversationService {

    YWConversationCreater getConversationCreater();

    YWConversation getConversationByConversationId(String conversationId);
}
