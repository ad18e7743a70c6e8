/*
 * Plain holder for a read-state change event: which message, by its code, in which conversation,
 * and that message's new receiver state.
 */
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

/**
 * Notification: the read state of a message changed.
 */
public class NtfMessageReadState {

    /**
     * A MsgCode, whose equals compares the message id or, when that is empty, the client id.
     */
    private MsgCode code;
    private String conversationCode;
    private MessageReceiverState state;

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

    public MessageReceiverState getState() {
        return state;
    }

    public void setState(MessageReceiverState state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "NtfMessageReadState{code=" + code + ", conversationCode='" + conversationCode + "', state=" + state + '}';
    }
}
