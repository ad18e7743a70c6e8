/*
 * Plain holder for the code of the conversation whose messages were all removed, with a toString
 * for logging.
 */
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

/**
 * Notification: all messages of a conversation were deleted.
 */
public class NtfDeleteConversationMessage {

    private String conversationCode;

    public String getConversationCode() {
        return conversationCode;
    }

    public void setConversationCode(String conversationCode) {
        this.conversationCode = conversationCode;
    }

    @Override
    public String toString() {
        // The quotes let a null code and an empty one be told apart in logs.
        return "NtfDeleteConversationMessage{conversationCode='" + conversationCode + "'}";
    }
}
