/*
 * Mutable bean with no constructor arguments and no checks. Strings and maps start null and
 * lastMsgTime starts 0 until set, so readers must handle a view that is only partly filled. The
 * three ext maps are held by reference, not copied, and only four fields reach toString.
 */
package com.taobao.message.datasdk.facade.model;

import java.util.Map;

/**
 * What the conversation list shows for one conversation (name, avatar, last message) and the
 * keys that tie it to its profile or group, kept in the local store so the list and the
 * conversation search can be served without the remote SDK.
 */
public class ConversationViewMap {

    /**
     * No field is marked as identity and no equals or hashCode is defined, so two views with the
     * same convCode still compare unequal.
     */
    private String convCode;
    private String conversationName;
    private String avatarURL;
    private String targetType;
    private String targetId;
    private String bizType;
    private String cvsType;
    private String identityType;
    private String entityType;
    /**
     * This is a primitive long, so a view whose time was never set cannot be told apart from one
     * explicitly set to 0.
     */
    private long lastMsgTime;
    private String lastMsgId;
    /**
     * The setter stores the caller's map itself. Later changes to that map show through getExtMap,
     * and changes made through getExtMap show in the caller's map.
     */
    private Map<String, Object> extMap;
    /**
     * Because the type uses a wildcard, callers can read values as Object but cannot put entries
     * through this reference. A Map<String, Object> or any other Map<String, X> can be passed to
     * the setter.
     */
    private Map<String, ?> groupExtMap;
    private Map<String, Object> profileExtMap;

    public String getConvCode() {
        return convCode;
    }

    public void setConvCode(String convCode) {
        this.convCode = convCode;
    }

    public String getConversationName() {
        return conversationName;
    }

    public void setConversationName(String conversationName) {
        this.conversationName = conversationName;
    }

    public String getAvatarURL() {
        return avatarURL;
    }

    public void setAvatarURL(String avatarURL) {
        this.avatarURL = avatarURL;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getCvsType() {
        return cvsType;
    }

    public void setCvsType(String cvsType) {
        this.cvsType = cvsType;
    }

    public String getIdentityType() {
        return identityType;
    }

    public void setIdentityType(String identityType) {
        this.identityType = identityType;
    }

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public long getLastMsgTime() {
        return lastMsgTime;
    }

    public void setLastMsgTime(long lastMsgTime) {
        this.lastMsgTime = lastMsgTime;
    }

    public String getLastMsgId() {
        return lastMsgId;
    }

    public void setLastMsgId(String lastMsgId) {
        this.lastMsgId = lastMsgId;
    }

    public Map<String, Object> getExtMap() {
        return extMap;
    }

    public void setExtMap(Map<String, Object> extMap) {
        this.extMap = extMap;
    }

    public Map<String, ?> getGroupExtMap() {
        return groupExtMap;
    }

    public void setGroupExtMap(Map<String, ?> groupExtMap) {
        this.groupExtMap = groupExtMap;
    }

    public Map<String, Object> getProfileExtMap() {
        return profileExtMap;
    }

    public void setProfileExtMap(Map<String, Object> profileExtMap) {
        this.profileExtMap = profileExtMap;
    }

    /**
     * Prints only convCode, conversationName, targetId and lastMsgTime. Avatar, the type fields,
     * lastMsgId and the ext maps are left out, so two views that differ only in those print alike.
     */
    @Override
    public String toString() {
        return "ConversationViewMap{convCode=" + convCode + ", conversationName=" + conversationName
                + ", targetId=" + targetId + ", lastMsgTime=" + lastMsgTime + "}";
    }
}
