package com.taobao.message.uibiz.chat.chatbg.model;

import java.io.Serializable;

/**
 * The custom chat background of a conversation: the image url, and when it was fetched together
 * with how long (in ms) it stays valid before it is asked for again.
 */
public class MPChatBackground implements Serializable {

    private String targetId;
    private String identifierType;
    private String backImageUrl;
    private long intervalTime;
    private long lastUpdateTime;

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getIdentifierType() {
        return identifierType;
    }

    public void setIdentifierType(String identifierType) {
        this.identifierType = identifierType;
    }

    public String getBackImageUrl() {
        return backImageUrl;
    }

    public void setBackImageUrl(String backImageUrl) {
        this.backImageUrl = backImageUrl;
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
