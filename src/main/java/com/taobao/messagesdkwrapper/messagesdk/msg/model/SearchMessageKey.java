/*
 * Serializable key naming one message in the search index by conversation code and message code;
 * it exposes no setters, so both fields come only from the constructor.
 */
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * Names a message for the search index: its conversation and its code.
 */
@Keep
public class SearchMessageKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private String conversationCode;

    private MsgCode code;

    public SearchMessageKey() {
    }

    public SearchMessageKey(String conversationCode, MsgCode code) {
        this.conversationCode = conversationCode;
        this.code = code;
    }

    public String getConversationCode() {
        return conversationCode;
    }

    public MsgCode getCode() {
        return code;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SearchMessageKey)) {
            return false;
        }
        SearchMessageKey other = (SearchMessageKey) o;
        // Stricter than MsgCode.equals: the conversation and both ids must match, so ("c", m1/x)
        // and ("c", m1/y) differ here though their MsgCodes are equal; a null code compares as
        // both ids null.
        return java.util.Objects.equals(conversationCode, other.conversationCode)
                && java.util.Objects.equals(code == null ? null : code.getMessageId(), other.code == null ? null : other.code.getMessageId())
                && java.util.Objects.equals(code == null ? null : code.getClientId(), other.code == null ? null : other.code.getClientId());
    }

    @Override
    public int hashCode() {
        // Hashes the same three values that equals compares, keeping the two consistent.
        return java.util.Objects.hash(conversationCode, code == null ? null : code.getMessageId(), code == null ? null : code.getClientId());
    }
}
