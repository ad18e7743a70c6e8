/*
 * Identifies a message by a server message id and a client id, either of which may be absent;
 * equality and hashing both go through one chosen key, so a code known only by its client id can
 * still be matched.
 */
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import android.text.TextUtils;
import java.io.Serializable;

/**
 * A message's identity: the server message id and the client id given at sending.
 * Two codes are equal when their message ids are (their client ids when there is no message id).
 */
public class MsgCode implements Serializable {

    private static final long serialVersionUID = 1L;

    private String messageId;
    private String clientId;

    public MsgCode() {
    }

    public MsgCode(String messageId) {
        this.messageId = messageId;
    }

    public MsgCode(String messageId, String clientId) {
        this.messageId = messageId;
        this.clientId = clientId;
    }

    public static MsgCode obtain(String messageId, String clientId) {
        return new MsgCode(messageId, clientId);
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    /**
     * Message id when non-empty, else client id: ("m1", "c1") keys on "m1", while (null, "c1") and
     * ("", "c1") both key on "c1".
     */
    private String key() {
        return TextUtils.isEmpty(messageId) ? clientId : messageId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MsgCode)) {
            return false;
        }
        // TextUtils.equals treats two nulls as equal, so two codes with neither id set are equal;
        // a code whose message id is "x" also equals one that holds "x" only as its client id.
        return TextUtils.equals(key(), ((MsgCode) o).key());
    }

    @Override
    public int hashCode() {
        String key = key();
        // Hashes the same key that equals compares; the setters change that key, so a code must
        // not be changed while it is stored in a hash-based collection.
        return key == null ? 0 : key.hashCode();
    }

    @Override
    public String toString() {
        return "MsgCode{messageId='" + messageId + "', clientId='" + clientId + "'}";
    }
}
