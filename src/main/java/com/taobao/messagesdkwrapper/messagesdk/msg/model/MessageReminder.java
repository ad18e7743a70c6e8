package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import java.io.Serializable;

/**
 * How a message reminds its receiver: remindType 0 means no notification is shown for it; scope
 * is the range the reminder applies to.
 */
public class MessageReminder implements Serializable {

    private static final long serialVersionUID = 1L;

    private int scope;
    private int remindType;

    public MessageReminder() {
    }

    public MessageReminder(int scope, int remindType) {
        this.scope = scope;
        this.remindType = remindType;
    }

    public int getScope() {
        return scope;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }

    public int getRemindType() {
        return remindType;
    }

    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }
}
