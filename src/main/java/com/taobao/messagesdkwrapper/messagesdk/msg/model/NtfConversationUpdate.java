/*
 * Serializable notification pairing the conversation's current state with two field maps holding
 * the changed values before and after the change; @Keep stops code shrinkers from removing or
 * renaming it.
 */
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A conversation changed: the conversation as it is now, and the changed fields before and after.
 */
@Keep
public class NtfConversationUpdate implements Serializable {

    private static final long serialVersionUID = 1L;

    private Conversation conversation;

    /**
     * Declared as HashMap, a Serializable type, rather than as Map; the setter keeps the given map
     * itself.
     */
    private HashMap<String, Object> old;

    private HashMap<String, Object> now;

    public Conversation getConversation() {
        return conversation;
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    public HashMap<String, Object> getOld() {
        return old;
    }

    public void setOld(HashMap<String, Object> old) {
        this.old = old;
    }

    public HashMap<String, Object> getNow() {
        return now;
    }

    public void setNow(HashMap<String, Object> now) {
        this.now = now;
    }
}
