/* Stand-in for the live SDK's TLiveMsg (outside SDK): a message of the live room's push channel, as the message service hands it on. */
package com.taobao.taolive.sdk.model.message;

import java.io.Serializable;

public class TLiveMsg implements Serializable {
    public int bizCode;
    public String topic;
    public int type;
    public int priority;
    public int qosLevel;
    public String messageId;
    public String userId;
    public String from;
    public String to;
    public String[] tags;
    public boolean needAck;
    public boolean sendFullTags;
    public long timestamp;
    public byte[] data;

    public TLiveMsg() {
    }
}
