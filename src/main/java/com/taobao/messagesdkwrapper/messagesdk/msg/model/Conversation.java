/*
 * Holds one conversation as a plain serializable bean: its identity in conversationIdentifier,
 * list-facing data in conversationContent, and status and ordering numbers next to three free-form
 * maps. The maps start empty rather than null, but their setters accept any reference, null
 * included. Of the three, only viewMap has a helper that recreates it when it finds null. The
 * getters return the live maps, so a caller that edits a returned map changes this conversation.
 * No field is checked or derived.
 */
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A conversation as the message SDK keeps it. ext is synced with the server, localExt stays on
 * the device, and viewMap holds values computed for display.
 */
public class Conversation implements Serializable {

    /**
     * An explicit value keeps serialization from relying on a computed one, which would shift when
     * the class changes.
     */
    private static final long serialVersionUID = 1L;

    private String conversationCode;
    private ConversationIdentifier conversationIdentifier;
    private ConversationContent conversationContent;
    private String channelType;
    private int status;
    private int remindType;
    private int position;
    private long modifyTime;
    private long orderTime;
    /**
     * Created eagerly so callers can put entries without a null check, as long as no one calls
     * setExt(null).
     */
    private Map<String, Object> ext = new HashMap<>();
    private Map<String, Object> localExt = new HashMap<>();
    private Map<String, Object> viewMap = new HashMap<>();

    public String getConversationCode() {
        return conversationCode;
    }

    public void setConversationCode(String conversationCode) {
        this.conversationCode = conversationCode;
    }

    public ConversationIdentifier getConversationIdentifier() {
        return conversationIdentifier;
    }

    public void setConversationIdentifier(ConversationIdentifier conversationIdentifier) {
        this.conversationIdentifier = conversationIdentifier;
    }

    public ConversationContent getConversationContent() {
        return conversationContent;
    }

    public void setConversationContent(ConversationContent conversationContent) {
        this.conversationContent = conversationContent;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRemindType() {
        return remindType;
    }

    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public long getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(long orderTime) {
        this.orderTime = orderTime;
    }

    public Map<String, Object> getExt() {
        return ext;
    }

    /**
     * Stores the passed reference as is, so later edits to that map show up in this conversation.
     */
    public void setExt(Map<String, Object> ext) {
        this.ext = ext;
    }

    public Map<String, Object> getLocalExt() {
        return localExt;
    }

    public void setLocalExt(Map<String, Object> localExt) {
        this.localExt = localExt;
    }

    public Map<String, Object> getViewMap() {
        return viewMap;
    }

    public void setViewMap(Map<String, Object> viewMap) {
        this.viewMap = viewMap;
    }

    /**
     * Puts one entry, first creating a new HashMap if setViewMap(null) was called; an existing key
     * is overwritten.
     */
    public void setViewMapValue(String key, Object value) {
        if (viewMap == null) {
            viewMap = new HashMap<>();
        }
        viewMap.put(key, value);
    }

    @Override
    public String toString() {
        // Prints every map in full, so the length of the output grows with their contents.
        return "Conversation{conversationCode='" + conversationCode + "', conversationIdentifier=" + conversationIdentifier
                + ", channelType='" + channelType + "', status=" + status + ", remindType=" + remindType
                + ", position=" + position + ", modifyTime=" + modifyTime + ", orderTime=" + orderTime
                + ", conversationContent=" + conversationContent + ", ext=" + ext + ", localExt=" + localExt
                + ", viewMap=" + viewMap + '}';
    }
}
