/*
 * Carries one message as a serializable bean: its identity (code, conversationCode), its parties
 * (sender, receiver), time and status numbers, reminder and read counts, and four free-form maps.
 * The maps start as empty HashMaps, and their setters store whatever reference is passed, null
 * included. The setExtValue, setLocalExtValue and setViewMapValue helpers recreate ext, localExt
 * or viewMap when they find it null. Getters return the live maps, so editing one edits the
 * message. No field is checked or derived.
 */
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A message as the message SDK keeps it. originalData is the message body (its layout depends on
 * msgType), ext travels with the message, localExt stays on the device and viewMap holds values
 * computed for display.
 */
public class Message implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Left null by the no-arg constructor; only the MsgCode constructor fills it.
     */
    private MsgCode code;
    /**
     * A plain string that links to a conversation; no Conversation object is held here.
     */
    private String conversationCode;
    private int msgType;
    private Target sender;
    private Target receiver;
    private long sendTime;
    /**
     * Independent of sendTime: setting one leaves the other unchanged.
     */
    private long sortTimeMicrosecond;
    private long modifyTime;
    private int status;
    private int selfState;
    private String summary;
    private String tag;
    private MessageReceiverState receiverState;
    private MessageReminder reminder;
    /**
     * Unlike ext, localExt and viewMap, it has no single-entry helper, so a null set here stays
     * null until setOriginalData is called again.
     */
    private Map<String, Object> originalData = new HashMap<>();
    private Map<String, Object> ext = new HashMap<>();
    private Map<String, Object> localExt = new HashMap<>();
    private Map<String, Object> viewMap = new HashMap<>();

    public Message() {
    }

    public Message(MsgCode code) {
        this.code = code;
    }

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

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public Target getSender() {
        return sender;
    }

    public void setSender(Target sender) {
        this.sender = sender;
    }

    public Target getReceiver() {
        return receiver;
    }

    public void setReceiver(Target receiver) {
        this.receiver = receiver;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public long getSortTimeMicrosecond() {
        return sortTimeMicrosecond;
    }

    public void setSortTimeMicrosecond(long sortTimeMicrosecond) {
        this.sortTimeMicrosecond = sortTimeMicrosecond;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSelfState() {
        return selfState;
    }

    public void setSelfState(int selfState) {
        this.selfState = selfState;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public MessageReceiverState getReceiverState() {
        return receiverState;
    }

    public void setReceiverState(MessageReceiverState receiverState) {
        this.receiverState = receiverState;
    }

    public MessageReminder getReminder() {
        return reminder;
    }

    public void setReminder(MessageReminder reminder) {
        this.reminder = reminder;
    }

    public Map<String, Object> getOriginalData() {
        return originalData;
    }

    public void setOriginalData(Map<String, Object> originalData) {
        this.originalData = originalData;
    }

    public Map<String, Object> getExt() {
        return ext;
    }

    public void setExt(Map<String, Object> ext) {
        this.ext = ext;
    }

    public Map<String, Object> getLocalExt() {
        return localExt;
    }

    public void setLocalExt(Map<String, Object> localExt) {
        this.localExt = localExt;
    }

    public Map<String, Object> getViewMap() {
        return viewMap;
    }

    public void setViewMap(Map<String, Object> viewMap) {
        this.viewMap = viewMap;
    }

    /**
     * Recreates ext after setExt(null), so single puts do not throw on a null map; an existing key
     * is overwritten.
     */
    public void setExtValue(String key, Object value) {
        if (ext == null) {
            ext = new HashMap<>();
        }
        ext.put(key, value);
    }

    /**
     * Works the same way for localExt: it recreates the map when null, then puts the entry.
     */
    public void setLocalExtValue(String key, Object value) {
        if (localExt == null) {
            localExt = new HashMap<>();
        }
        localExt.put(key, value);
    }

    /**
     * Works the same way for viewMap, which keeps it usable after setViewMap(null).
     */
    public void setViewMapValue(String key, Object value) {
        if (viewMap == null) {
            viewMap = new HashMap<>();
        }
        viewMap.put(key, value);
    }

    @Override
    public String toString() {
        // Leaves out modifyTime, tag, receiverState, reminder and viewMap, so two messages that
        // differ only in those fields print the same.
        return "Message{code=" + code + ", conversationCode='" + conversationCode + "', msgType=" + msgType
                + ", sender=" + sender + ", receiver=" + receiver + ", sendTime=" + sendTime
                + ", sortTimeMicrosecond=" + sortTimeMicrosecond + ", status=" + status + ", selfState=" + selfState
                + ", summary='" + summary + "', originalData=" + originalData + ", ext=" + ext
                + ", localExt=" + localExt + '}';
    }
}
