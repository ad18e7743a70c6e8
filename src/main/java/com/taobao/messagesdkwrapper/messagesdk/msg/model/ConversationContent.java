/*
 * Bundles the values a conversation list row needs into one serializable bean with getters and
 * setters and no logic. Conversation holds one of these as conversationContent. Its last-message
 * and last-mention fields are a MessageSummary and a MsgCode, and both stay null until they are
 * set.
 */
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import java.io.Serializable;

/**
 * What a conversation holds for the list: its name, unread count, read position, draft, last
 * message and the last message that mentions the user.
 */
public class ConversationContent implements Serializable {

    private static final long serialVersionUID = 1L;

    private String conversationName;
    /**
     * A plain int with no bound check, so the setter stores negative values as given.
     */
    private int unReadNumber;
    private long readOffsetTime;
    private String draft;
    private MessageSummary lastMessageSummary;
    /**
     * Null until set, because no default MsgCode is created.
     */
    private MsgCode lastAtMeMessageCode;
    /**
     * Defaults to 0 when it is never set.
     */
    private int atMessageType;

    public String getConversationName() {
        return conversationName;
    }

    public void setConversationName(String conversationName) {
        this.conversationName = conversationName;
    }

    public int getUnReadNumber() {
        return unReadNumber;
    }

    public void setUnReadNumber(int unReadNumber) {
        this.unReadNumber = unReadNumber;
    }

    public long getReadOffsetTime() {
        return readOffsetTime;
    }

    public void setReadOffsetTime(long readOffsetTime) {
        this.readOffsetTime = readOffsetTime;
    }

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public MessageSummary getLastMessageSummary() {
        return lastMessageSummary;
    }

    public void setLastMessageSummary(MessageSummary lastMessageSummary) {
        this.lastMessageSummary = lastMessageSummary;
    }

    public MsgCode getLastAtMeMessageCode() {
        return lastAtMeMessageCode;
    }

    public void setLastAtMeMessageCode(MsgCode lastAtMeMessageCode) {
        this.lastAtMeMessageCode = lastAtMeMessageCode;
    }

    /**
     * 1 when the last mention was to everyone, 0 otherwise.
     */
    public int getAtMessageType() {
        return atMessageType;
    }

    public void setAtMessageType(int atMessageType) {
        this.atMessageType = atMessageType;
    }
}
