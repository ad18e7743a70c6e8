/*
 * Plain holder for a message status change: the message's code, its conversation and the new
 * status value, plus a toString for logging.
 */
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

/**
 * Notification: a message was deleted or revoked (its new status).
 */
public class NtfMessageStatusUpdate {

    private MsgCode code;
    private String conversationCode;
    /**
     * A raw int not checked against any set of values here; it stays 0 until setStatus is called.
     */
    private int status;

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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "NtfMessageStatusUpdate{code=" + code + ", conversationCode='" + conversationCode + "', status=" + status + '}';
    }
}
