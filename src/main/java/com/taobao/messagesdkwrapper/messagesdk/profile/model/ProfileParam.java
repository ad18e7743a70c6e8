/*
 * Describes which profile to load as a mutable bean; the constructors preset the account and
 * optionally the business type, and leave the rest null.
 */
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import java.util.HashMap;
import java.util.Map;

/**
 * Which profile to load: the account, the business type and extra lookup fields (e.g. "userNick").
 */
public class ProfileParam {

    private Target target;
    private String bizType;
    private Map<String, Object> extInfo;

    public ProfileParam() {
    }

    public ProfileParam(Target target) {
        this.target = target;
    }

    public ProfileParam(Target target, String bizType) {
        this.target = target;
        this.bizType = bizType;
    }

    public Target getTarget() {
        return target;
    }

    public void setTarget(Target target) {
        this.target = target;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public Map<String, Object> getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(Map<String, Object> extInfo) {
        this.extInfo = extInfo;
    }

    /**
     * Adds one lookup field and creates a HashMap on first use, so callers need not set a map
     * first; a second put with the same key replaces the earlier value. If a map was given to
     * setExtInfo, this writes into that same map.
     */
    public void setExtInfoValue(String key, Object value) {
        if (extInfo == null) {
            extInfo = new HashMap<>();
        }
        extInfo.put(key, value);
    }

    @Override
    public String toString() {
        return "ProfileParam{target=" + target + ", bizType='" + bizType + "', extInfo=" + extInfo + '}';
    }
}
