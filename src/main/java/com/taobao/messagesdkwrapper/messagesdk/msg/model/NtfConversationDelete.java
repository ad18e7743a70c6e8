/*
 * Serializable notification carrying only the code of the conversation that was removed; @Keep
 * stops code shrinkers from removing or renaming it.
 */
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * A conversation was deleted.
 */
@Keep
public class NtfConversationDelete implements Serializable {

    private static final long serialVersionUID = 1L;

    private String conversationCode;

    public String getConversationCode() {
        return conversationCode;
    }

    public void setConversationCode(String conversationCode) {
        this.conversationCode = conversationCode;
    }
}
