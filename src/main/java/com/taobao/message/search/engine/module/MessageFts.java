/*
 * Holds one message as a serializable search record: identifiers for the message, its conversation
 * and its sender, type codes, two timestamps, the content, the text to search on, and a map of
 * extra values. Nearly all members are plain get/set pairs on private fields. The extension map is
 * the exception: it is created on first use by either getExtMap or putExtValue, so getExtMap never
 * returns null.
 */
package com.taobao.message.search.engine.module;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MessageFts extends BaseSearchModel implements Serializable {

    private String messageId;
    private String convTargetId;
    private String convTargetType;
    private String convEntityType;
    private int convBizType;
    private String ccode;
    private int msgType;
    /**
     * Kept as a long, while messageSortTime below is a String; nothing in this class converts
     * between the two.
     */
    private long messageTime;
    private String senderId;
    private String identityType;
    private String searchTag;
    private String senderTargetType;
    private String clientId;
    private String content;
    private String messageSortTime;

    /**
     * Null until getExtMap or putExtValue first runs; both create a ConcurrentHashMap, which
     * throws NullPointerException on a null key or value.
     */
    private Map<String, Object> extMap;

    /**
     * Held apart from content, and neither field is copied into the other here.
     */
    private String searchText;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getConvTargetId() {
        return convTargetId;
    }

    public void setConvTargetId(String convTargetId) {
        this.convTargetId = convTargetId;
    }

    public String getConvTargetType() {
        return convTargetType;
    }

    public void setConvTargetType(String convTargetType) {
        this.convTargetType = convTargetType;
    }

    public String getConvEntityType() {
        return convEntityType;
    }

    public void setConvEntityType(String convEntityType) {
        this.convEntityType = convEntityType;
    }

    public int getConvBizType() {
        return convBizType;
    }

    public void setConvBizType(int convBizType) {
        this.convBizType = convBizType;
    }

    public String getCcode() {
        return ccode;
    }

    public void setCcode(String ccode) {
        this.ccode = ccode;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public long getMessageTime() {
        return messageTime;
    }

    public void setMessageTime(long messageTime) {
        this.messageTime = messageTime;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getSearchTag() {
        return searchTag;
    }

    public void setSearchTag(String searchTag) {
        this.searchTag = searchTag;
    }

    /**
     * Returns the live map, not a copy, so entries the caller adds stay on this object.
     */
    public Map<String, Object> getExtMap() {
        if (extMap == null) {
            extMap = new ConcurrentHashMap<String, Object>();
        }
        return extMap;
    }

    public void putExtValue(String key, String value) {
        if (extMap == null) {
            extMap = new ConcurrentHashMap<String, Object>();
        }
        // TextUtils.isEmpty is true for null and for "", so such pairs are dropped silently
        // instead of making ConcurrentHashMap.put throw. For example, putExtValue("k", "") leaves
        // the map empty, though it has still been allocated.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            extMap.put(key, value);
        }
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }


    public String getIdentityType() {
        return identityType;
    }

    public void setIdentityType(String identityType) {
        this.identityType = identityType;
    }

    public String getSenderTargetType() {
        return senderTargetType;
    }

    public void setSenderTargetType(String senderTargetType) {
        this.senderTargetType = senderTargetType;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMessageSortTime() {
        return messageSortTime;
    }

    public void setMessageSortTime(String messageSortTime) {
        this.messageSortTime = messageSortTime;
    }

    /**
     * Prints only messageId, ccode, senderId and identityType, under the labels msgCode and
     * convCode for the first two; content, searchText and the extension map are left out.
     */
    @Override
    public String toString() {
        return "MessageFts{" +
            "msgCode=" + messageId +
            ", convCode=" + ccode +
            ", senderId=" + senderId +
            ", identityType=" + identityType +  '}' ;
    }
}
