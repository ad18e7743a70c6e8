/*
 * Keeps a subset of the fields a Message has (code, type, send time, status, sender, receiver
 * state) in a lighter serializable bean, with one content string and no maps. Nothing here builds
 * it from a Message, so each field is set one by one. The field is named selfStatus here where
 * Message has selfState, so copying code must map the two names by hand.
 */
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.io.Serializable;

/**
 * The last message of a conversation as the conversation list shows it.
 */
public class MessageSummary implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null by default, because this class has no constructor that sets it.
     */
    private MsgCode code;
    private String content;
    private int msgType;
    private long sendTime;
    private int status;
    private int selfStatus;
    private Target sender;
    /**
     * Has the same MessageReceiverState type as Message, so a summary holds the very object a
     * message holds if a caller passes it across.
     */
    private MessageReceiverState receiverState;

    public MsgCode getCode() {
        return code;
    }

    public void setCode(MsgCode code) {
        this.code = code;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSelfStatus() {
        return selfStatus;
    }

    public void setSelfStatus(int selfStatus) {
        this.selfStatus = selfStatus;
    }

    public Target getSender() {
        return sender;
    }

    public void setSender(Target sender) {
        this.sender = sender;
    }

    public MessageReceiverState getReceiverState() {
        return receiverState;
    }

    public void setReceiverState(MessageReceiverState receiverState) {
        this.receiverState = receiverState;
    }
}
