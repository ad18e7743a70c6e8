/*
 * Holds one conversation view record as a mutable bean of seventeen fields. All fields are Strings
 * except the nullable Long id and the primitive long lastMessageTime. The class has the
 * no-argument constructor, an all-fields constructor and a getter and setter for each field. It
 * keeps no invariants between fields, so for example setting lastMsgId leaves lastMessageTime
 * unchanged.
 */
package com.taobao.message.db.model;

/**
 * One row of the "conversation_view_map" table.
 */
public class ConversationViewMapPo {
    /**
     * id is a Long wrapper and may be null. It is the only nullable non-String field.
     */
    private Long id;
    private String convCode;
    private String conversationName;
    private String avatarURL;
    /**
     * targetType, cvsType, identityType and entityType are plain Strings rather than enums, so any
     * value, including null, is accepted unchecked.
     */
    private String targetType;
    private String targetId;
    private String bizType;
    private String cvsType;
    private String identityType;
    private String entityType;
    /**
     * As the only primitive field, lastMessageTime reads 0 after the no-argument constructor until
     * it is set.
     */
    private long lastMessageTime;
    private String lastMsgId;
    /**
     * spells and pingYin are two independent strings. Setting one never updates the other.
     */
    private String spells;
    private String pingYin;
    /**
     * extMap, groupExtMap and profileExtMap are held as Strings despite their names. Nothing here
     * parses or builds them, so callers must handle any structure themselves.
     */
    private String extMap;
    private String groupExtMap;
    private String profileExtMap;

    public ConversationViewMapPo() {
    }

    /**
     * All seventeen arguments are positional, and many adjacent ones are Strings. Swapping two of
     * them, such as targetType and targetId, still compiles but stores each value in the wrong
     * field.
     */
    public ConversationViewMapPo(Long id, String convCode, String conversationName, String avatarURL, String targetType, String targetId, String bizType, String cvsType, String identityType, String entityType, long lastMessageTime, String lastMsgId, String spells, String pingYin, String extMap, String groupExtMap, String profileExtMap) {
        this.id = id;
        this.convCode = convCode;
        this.conversationName = conversationName;
        this.avatarURL = avatarURL;
        this.targetType = targetType;
        this.targetId = targetId;
        this.bizType = bizType;
        this.cvsType = cvsType;
        this.identityType = identityType;
        this.entityType = entityType;
        this.lastMessageTime = lastMessageTime;
        this.lastMsgId = lastMsgId;
        this.spells = spells;
        this.pingYin = pingYin;
        this.extMap = extMap;
        this.groupExtMap = groupExtMap;
        this.profileExtMap = profileExtMap;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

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

    public long getLastMessageTime() {
        return lastMessageTime;
    }

    public void setLastMessageTime(long lastMessageTime) {
        this.lastMessageTime = lastMessageTime;
    }

    public String getLastMsgId() {
        return lastMsgId;
    }

    public void setLastMsgId(String lastMsgId) {
        this.lastMsgId = lastMsgId;
    }

    public String getSpells() {
        return spells;
    }

    public void setSpells(String spells) {
        this.spells = spells;
    }

    public String getPingYin() {
        return pingYin;
    }

    public void setPingYin(String pingYin) {
        this.pingYin = pingYin;
    }

    public String getExtMap() {
        return extMap;
    }

    public void setExtMap(String extMap) {
        this.extMap = extMap;
    }

    public String getGroupExtMap() {
        return groupExtMap;
    }

    public void setGroupExtMap(String groupExtMap) {
        this.groupExtMap = groupExtMap;
    }

    public String getProfileExtMap() {
        return profileExtMap;
    }

    public void setProfileExtMap(String profileExtMap) {
        this.profileExtMap = profileExtMap;
    }

}
