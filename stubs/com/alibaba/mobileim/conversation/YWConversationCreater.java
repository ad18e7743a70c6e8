/* Stand-in for the IM SDK's conversation factory (outside SDK): the conversation with a person,
 * created when there is none yet. */
package com.alibaba.mobileim.conversation;

public interface YWConversationCreater {
    YWConversation createConversationIfNotExist(String userId);
}
