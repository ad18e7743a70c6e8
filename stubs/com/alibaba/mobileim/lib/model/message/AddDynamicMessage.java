/* Stand-in for the older IM SDK's dynamic card message (outside SDK): a message drawn from a card template. */
package com.alibaba.mobileim.lib.model.message;

import com.alibaba.mobileim.gingko.model.message.dynamic.Template;

public abstract class AddDynamicMessage extends Message {

    public Template mTemplate;

    private String from;

    /** Where the card comes from (its sender's label). */
    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    private String bizAccount;

    /** The business account the card was sent for (empty for a person's card). */
    public String getBizAccount() {
        return bizAccount;
    }

    public void setBizAccount(String bizAccount) {
        this.bizAccount = bizAccount;
    }
}
