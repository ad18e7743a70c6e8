/*
 * Names the relation to load; no constructor takes the business type, so set it with setBizType or
 * it stays null.
 */
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import com.taobao.messagesdkwrapper.messagesdk.model.Target;

/**
 * Which relation to load: the account and the business type.
 */
public class RelationParam {

    private Target target;
    private String bizType;

    public RelationParam() {
    }

    public RelationParam(Target target) {
        this.target = target;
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

    /**
     * bizType is quoted, so a missing one prints as 'null'.
     */
    @Override
    public String toString() {
        return "RelationParam{target=" + target + ", bizType='" + bizType + "'}";
    }
}
