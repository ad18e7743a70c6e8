/*
 * Input for sending one message: the target conversation, type code, body map, list summary, two
 * extension maps and an optional receiver list. The constructor and the two set*Value helpers make
 * sure the maps they touch exist, so callers can add single entries without building maps first.
 */
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A message to send: the conversation, the message type and body (originalData), the summary
 * shown in lists, ext and localExt as on Message, and the receivers when not everyone in the
 * conversation gets it.
 */
public class SendMessageModel {

    private String conversationCode;
    private int msgType;
    private Map<String, Object> originalData;
    private String summary;
    private Map<String, Object> ext;
    private Map<String, Object> localExt;
    private List<Target> receivers;

    /**
     * Null maps are replaced by empty ones, so ext and localExt can always be written to.
     */
    public SendMessageModel(String conversationCode, int msgType, Map<String, Object> originalData, String summary,
                            Map<String, Object> ext, Map<String, Object> localExt, List<Target> receivers) {
        this.conversationCode = conversationCode;
        this.msgType = msgType;
        // A non-null map is kept as the same instance, so later changes made by the caller show up
        // here and the other way round.
        this.originalData = originalData == null ? new HashMap<String, Object>() : originalData;
        this.summary = summary;
        this.ext = ext == null ? new HashMap<String, Object>() : ext;
        this.localExt = localExt == null ? new HashMap<String, Object>() : localExt;
        // Not defaulted like the maps: null receivers stays null.
        this.receivers = receivers;
    }

    public String getConversationCode() {
        return conversationCode;
    }

    public void setConversationCode(String conversationCode) {
        this.conversationCode = conversationCode;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public Map<String, Object> getOriginalData() {
        return originalData;
    }

    public void setOriginalData(Map<String, Object> originalData) {
        this.originalData = originalData;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public Map<String, Object> getExt() {
        return ext;
    }

    /**
     * Stores the value as given, null included, which is why setExtValue checks for null again.
     */
    public void setExt(Map<String, Object> ext) {
        this.ext = ext;
    }

    public Map<String, Object> getLocalExt() {
        return localExt;
    }

    public void setLocalExt(Map<String, Object> localExt) {
        this.localExt = localExt;
    }

    public List<Target> getReceivers() {
        return receivers;
    }

    public void setReceivers(List<Target> receivers) {
        this.receivers = receivers;
    }

    /**
     * Recreates ext when a setter left it null, then puts the entry; a repeated key replaces the
     * old value.
     */
    public void setExtValue(String key, Object value) {
        if (ext == null) {
            ext = new HashMap<>();
        }
        ext.put(key, value);
    }

    /**
     * Same as setExtValue, but for localExt.
     */
    public void setLocalExtValue(String key, Object value) {
        if (localExt == null) {
            localExt = new HashMap<>();
        }
        localExt.put(key, value);
    }

    @Override
    public String toString() {
        // Prints every field, with maps and lists rendered through their own toString.
        return "SendMessageModel{conversationCode='" + conversationCode + "', msgType=" + msgType
                + ", originalData=" + originalData + ", summary='" + summary + "', ext=" + ext
                + ", localExt=" + localExt + ", receivers=" + receivers + '}';
    }
}
