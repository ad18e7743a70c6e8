package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A change to one conversation, by its code: each entry of the delta is a field and its new value
 * (a map field such as "localExt" takes a map of its entries).
 */
@Keep
public class ConversationUpdateWithCCode implements Serializable {

    private static final long serialVersionUID = 1L;

    private String conversationCode;

    private Map<String, Object> delta = new HashMap<>();

    public String getConversationCode() {
        return conversationCode;
    }

    public void setConversationCode(String conversationCode) {
        this.conversationCode = conversationCode;
    }

    public Map<String, Object> getDelta() {
        return delta;
    }

    public void setDelta(Map<String, Object> delta) {
        this.delta = delta;
    }

    public void setDataValue(String key, Object value) {
        if (delta == null) {
            delta = new HashMap<>();
        }
        delta.put(key, value);
    }
}
