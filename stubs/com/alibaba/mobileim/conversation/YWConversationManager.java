/* Stand-in for the IM SDK's conversation manager (outside SDK): the conversation service of one IM
 * core. */
package com.alibaba.mobileim.conversation;

public abstract class YWConversationManager implements IYWConversationService {
}
