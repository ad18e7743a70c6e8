/*
 * Plain serializable trace record for IFullLink.commitFullLinkLoginData, with only getters,
 * setters and a toString for logs. It has the same fields as FullLinkConvPoint, except that infos
 * is one map instead of a list.
 */
package com.taobao.messagesdkwrapper.messagesdk.host.model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.Map;

/**
 * One full link trace point of the login, with extra login details (infos).
 */
@Keep
public class FullLinkLoginPoint implements Serializable {

    /**
     * An int, so it reads 0 until set; the same holds for direction.
     */
    private int typeId;
    private String tcid;
    private String tctp;
    private String stctp;
    private String stepId;
    private String parent;
    /**
     * Kept as text, not as a number.
     */
    private String code;
    private int direction;
    private String usrId;
    private String srvid;
    private String deviceId;
    private String appKey;
    private String appVersion;
    private String sdkVersion;
    /**
     * Free string pairs next to the fixed fields; it stays null unless set.
     */
    private Map<String, String> ext;
    /**
     * One flat string map for the whole login, not one per item.
     */
    private Map<String, String> infos;

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getTcid() {
        return tcid;
    }

    public void setTcid(String tcid) {
        this.tcid = tcid;
    }

    public String getTctp() {
        return tctp;
    }

    public void setTctp(String tctp) {
        this.tctp = tctp;
    }

    public String getStctp() {
        return stctp;
    }

    public void setStctp(String stctp) {
        this.stctp = stctp;
    }

    public String getStepId() {
        return stepId;
    }

    public void setStepId(String stepId) {
        this.stepId = stepId;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public String getUsrId() {
        return usrId;
    }

    public void setUsrId(String usrId) {
        this.usrId = usrId;
    }

    public String getSrvid() {
        return srvid;
    }

    public void setSrvid(String srvid) {
        this.srvid = srvid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public Map<String, String> getExt() {
        return ext;
    }

    public void setExt(Map<String, String> ext) {
        this.ext = ext;
    }

    public Map<String, String> getInfos() {
        return infos;
    }

    public void setInfos(Map<String, String> infos) {
        this.infos = infos;
    }

    @Override
    public String toString() {
        // Values print without quotes, so a null field and the text "null" look the same. ext and
        // infos print through the standard map toString.
        return "FullLinkLoginPoint{typeId=" + typeId + ", tcid=" + tcid + ", tctp=" + tctp + ", stctp=" + stctp + ", stepId=" + stepId + ", parent=" + parent + ", code=" + code + ", direction=" + direction + ", usrId=" + usrId + ", srvid=" + srvid + ", deviceId=" + deviceId + ", appKey=" + appKey + ", appVersion=" + appVersion + ", sdkVersion=" + sdkVersion + ", ext=" + ext + ", infos=" + infos + "}";
    }
}
