/*
 * Holds one relation as a serializable bean: the other account, the business type and the remark
 * name, all settable and nullable.
 */
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import java.io.Serializable;

/**
 * The relation of the signed-in account to another account in a business type, with the
 * remark name given to it.
 */
public class Relation implements Serializable {

    /**
     * Fixed version id, so serialized copies stay readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private Target target;
    private String bizType;
    private String targetRemarkName;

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

    public String getTargetRemarkName() {
        return targetRemarkName;
    }

    public void setTargetRemarkName(String targetRemarkName) {
        this.targetRemarkName = targetRemarkName;
    }

    @Override
    public String toString() {
        // Text fields are printed in single quotes, so a null one shows as 'null'.
        return "Relation{target=" + target + ", bizType='" + bizType + "', targetRemarkName='" + targetRemarkName + "'}";
    }
}
