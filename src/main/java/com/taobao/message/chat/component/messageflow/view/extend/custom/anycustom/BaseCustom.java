package com.taobao.message.chat.component.messageflow.view.extend.custom.anycustom;

/**
 * Base of the contents of custom (system-hint style) messages: the summary line the message header
 * carries.
 */
public class BaseCustom {

    private String summary;

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
