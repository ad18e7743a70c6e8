package com.taobao.message.datasdk.ext.command;

import java.io.Serializable;
import java.util.Map;

/**
 * A command pushed through the command sync: where it applies (conversation target), whom it is
 * for (receiver target), its type and its data. Parsed from JSON.
 */
public class Command implements Serializable {

    private String type;
    private Map<String, Object> cvsTarget;
    private Map<String, Object> receiverTarget;
    private Object data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Map<String, Object> getCvsTarget() {
        return cvsTarget;
    }

    public void setCvsTarget(Map<String, Object> cvsTarget) {
        this.cvsTarget = cvsTarget;
    }

    public Map<String, Object> getReceiverTarget() {
        return receiverTarget;
    }

    public void setReceiverTarget(Map<String, Object> receiverTarget) {
        this.receiverTarget = receiverTarget;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "Command{type='" + type + "', cvsTarget=" + cvsTarget + ", receiverTarget=" + receiverTarget + ", data=" + data + '}';
    }
}
