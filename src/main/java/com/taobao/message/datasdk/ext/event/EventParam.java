package com.taobao.message.datasdk.ext.event;

import java.io.Serializable;
import java.util.Map;

/**
 * One user event reported to the message box (e.g. a conversation entered), sent as JSON.
 */
public class EventParam implements Serializable {

    public String eventType;
    public String bizType;
    public String conversationCode;
    public Map<String, Object> ext;
}
