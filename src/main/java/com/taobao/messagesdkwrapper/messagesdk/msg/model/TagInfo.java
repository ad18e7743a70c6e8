/*
 * Plain holder naming one tag and the conversation it belongs to, with a toString for logging.
 */
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

/**
 * A message tag inside a conversation.
 */
public class TagInfo {

    private String tag;
    private String conversationCode;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getConversationCode() {
        return conversationCode;
    }

    public void setConversationCode(String conversationCode) {
        this.conversationCode = conversationCode;
    }

    @Override
    public String toString() {
        // Quotes both strings so null and empty values can be told apart in logs.
        return "TagInfo{tag='" + tag + "', conversationCode='" + conversationCode + "'}";
    }
}
