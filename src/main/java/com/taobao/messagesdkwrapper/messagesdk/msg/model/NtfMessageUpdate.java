/*
 * Plain holder pairing the message as it is after a change with a map of the fields that changed.
 */
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import java.util.Map;

/**
 * Notification: a message changed; delta holds the changed fields.
 */
public class NtfMessageUpdate {

    private Message message;
    /**
     * Keyed by field name; the setter keeps the given map itself, not a copy.
     */
    private Map<String, Object> delta;

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public Map<String, Object> getDelta() {
        return delta;
    }

    public void setDelta(Map<String, Object> delta) {
        this.delta = delta;
    }

    @Override
    public String toString() {
        return "NtfMessageUpdate{message=" + message + ", delta=" + delta + '}';
    }
}
