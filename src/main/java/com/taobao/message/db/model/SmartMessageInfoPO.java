/*
 * Holds one message record: its ids, a start and end time, two type strings and the message text.
 * The constructor and the setters store values as given, with no checks and no copies. The getters
 * return them unchanged, so any field may be null.
 */
package com.taobao.message.db.model;

/**
 * One row of the "smartmessageinfo" table.
 */
public class SmartMessageInfoPO {
    private Long id;
    private String ccode;
    private String msgId;
    private String clientId;
    /**
     * Nothing here relates startTime to endTime. Either may be null, and endTime may be smaller
     * than startTime.
     */
    private Long startTime;
    private Long endTime;
    private String smartType;
    private String dataSourceType;
    private String orginMessage;

    public SmartMessageInfoPO() {
    }

    /**
     * Arguments go in field declaration order: id, ccode, msgId, clientId, startTime, endTime,
     * smartType, dataSourceType, orginMessage. The last three are Strings in a row, so a swap
     * compiles silently.
     */
    public SmartMessageInfoPO(Long id, String ccode, String msgId, String clientId, Long startTime, Long endTime, String smartType, String dataSourceType, String orginMessage) {
        this.id = id;
        this.ccode = ccode;
        this.msgId = msgId;
        this.clientId = clientId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.smartType = smartType;
        this.dataSourceType = dataSourceType;
        this.orginMessage = orginMessage;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCcode() {
        return ccode;
    }

    public void setCcode(String ccode) {
        this.ccode = ccode;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public String getSmartType() {
        return smartType;
    }

    public void setSmartType(String smartType) {
        this.smartType = smartType;
    }

    public String getDataSourceType() {
        return dataSourceType;
    }

    public void setDataSourceType(String dataSourceType) {
        this.dataSourceType = dataSourceType;
    }

    public String getOrginMessage() {
        return orginMessage;
    }

    public void setOrginMessage(String orginMessage) {
        this.orginMessage = orginMessage;
    }

}
