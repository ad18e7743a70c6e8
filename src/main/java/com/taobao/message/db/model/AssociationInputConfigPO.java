/*
 * Holds one association-input configuration record as a mutable bean. It is keyed by a nullable
 * Long id and carries a target, a business type, an enable flag, interval and last-request
 * numbers, and a free-form extra string. No field is validated, and no field depends on another.
 */
package com.taobao.message.db.model;

/**
 * One row of the "association_input_config" table.
 */
public class AssociationInputConfigPO {
    /**
     * Only id is a wrapper type and so may be null. Every other non-String field is a primitive
     * and defaults to false or 0.
     */
    private Long id;
    private String targetId;
    private String bizType;
    /**
     * enable is false after the no-argument constructor until setEnable(true) is called. Its
     * getter follows the boolean isEnable naming.
     */
    private boolean enable;
    private int requestInterval;
    /**
     * The code gives no units for requestInterval or lastRequestTime. lastRequestTime is a long,
     * while requestInterval is an int.
     */
    private long lastRequestTime;
    private String extra;

    public AssociationInputConfigPO() {
    }

    public AssociationInputConfigPO(Long id, String targetId, String bizType, boolean enable, int requestInterval, long lastRequestTime, String extra) {
        this.id = id;
        this.targetId = targetId;
        this.bizType = bizType;
        this.enable = enable;
        this.requestInterval = requestInterval;
        this.lastRequestTime = lastRequestTime;
        this.extra = extra;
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

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getRequestInterval() {
        return requestInterval;
    }

    public void setRequestInterval(int requestInterval) {
        this.requestInterval = requestInterval;
    }

    public long getLastRequestTime() {
        return lastRequestTime;
    }

    public void setLastRequestTime(long lastRequestTime) {
        this.lastRequestTime = lastRequestTime;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

}
