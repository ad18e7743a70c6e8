package com.taobao.tao.powermsg.common;

/**
 * A message of the power message channel. Subclasses keep their own fields and turn them into
 * data with toData, and back with fromData.
 */
public class PowerMessage {
    public int bizCode;
    public String topic;
    /** One of Constant.SubType. */
    public int type;
    public String messageId;
    public int priority;
    public int qosLevel;
    public String userId;
    public String from;
    public String to;
    public boolean needAck;
    public boolean sendFullTags;
    public String[] tags;
    public long timestamp;
    public byte[] data;

    public void toData() {
    }

    public void fromData() {
    }
}
