/*
 * Holds one chat background record as a mutable bean: a nullable Long id, target and business-type
 * strings, an image URL, and two long time values. It performs no validation or computation.
 */
package com.taobao.message.db.model;

/**
 * One row of the "chat_background" table.
 */
public class ChatBackgroundPO {
    private Long id;
    private String targetId;
    private String bizType;
    /**
     * The URL string is stored exactly as given, with no parsing or checks.
     */
    private String imageUrl;
    /**
     * Both intervalTime and lastUpdateTime are primitive longs, so they default to 0 when the
     * no-argument constructor is used and can never be null.
     */
    private long intervalTime;
    private long lastUpdateTime;

    public ChatBackgroundPO() {
    }

    public ChatBackgroundPO(Long id, String targetId, String bizType, String imageUrl, long intervalTime, long lastUpdateTime) {
        this.id = id;
        this.targetId = targetId;
        this.bizType = bizType;
        this.imageUrl = imageUrl;
        this.intervalTime = intervalTime;
        this.lastUpdateTime = lastUpdateTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public long getIntervalTime() {
        return intervalTime;
    }

    public void setIntervalTime(long intervalTime) {
        this.intervalTime = intervalTime;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

}
