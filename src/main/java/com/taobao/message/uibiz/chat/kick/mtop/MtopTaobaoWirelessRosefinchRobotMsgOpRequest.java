/*
 * Holds the parameters of one call to the robot message operation API: the API name, version,
 * ecode flag and session flag with their defaults, plus actionType, senderNick, cvsId, msgId,
 * msgTime and ext. RosefinchRobotMsgData carries the same business fields and builds ext as JSON
 * text, so its values can be copied over field by field.
 */
package com.taobao.message.uibiz.chat.kick.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request for the mtop.taobao.wireless.rosefinch.robot.msg.op API, version 1.0. Reports an operation on a robot message.
 */
public class MtopTaobaoWirelessRosefinchRobotMsgOpRequest implements IMTOPDataObject {
    /**
     * These are instance fields rather than constants, so the setters can change them per request.
     */
    private String API_NAME = "mtop.taobao.wireless.rosefinch.robot.msg.op";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = true;

    /**
     * Unset numeric fields stay 0. ext is passed as given, so a JSON object must already be
     * serialized into this String.
     */
    private int actionType;
    private String senderNick;
    private String cvsId;
    private String msgId;
    private long msgTime;
    private String ext;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public String getSenderNick() {
        return senderNick;
    }

    public void setSenderNick(String senderNick) {
        this.senderNick = senderNick;
    }

    public String getCvsId() {
        return cvsId;
    }

    public void setCvsId(String cvsId) {
        this.cvsId = cvsId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
