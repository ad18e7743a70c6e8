/*
 * Describes one change to a stored message: which message (code) in which conversation, and a map
 * of field names to new values. The map can be handed over whole through setUpdate or built one
 * entry at a time through setUpdateValue.
 */
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import java.util.HashMap;
import java.util.Map;

/**
 * A change to one message: the fields in update replace the message's ones.
 */
public class MessageUpdateData {

    private MsgCode code;
    private String conversationCode;
    private Map<String, Object> update;

    public MsgCode getCode() {
        return code;
    }

    public void setCode(MsgCode code) {
        this.code = code;
    }

    public String getConversationCode() {
        return conversationCode;
    }

    public void setConversationCode(String conversationCode) {
        this.conversationCode = conversationCode;
    }

    public Map<String, Object> getUpdate() {
        return update;
    }

    public void setUpdate(Map<String, Object> update) {
        this.update = update;
    }

    /**
     * Creates a HashMap only when none is held; otherwise the entry goes into the current map,
     * including one passed to setUpdate, and a repeated key replaces its earlier value.
     */
    public void setUpdateValue(String key, Object value) {
        if (update == null) {
            update = new HashMap<>();
        }
        update.put(key, value);
    }

    @Override
    public String toString() {
        return "MessageUpdateData{code=" + code + ", conversationCode='" + conversationCode + "', update=" + update + '}';
    }
}
