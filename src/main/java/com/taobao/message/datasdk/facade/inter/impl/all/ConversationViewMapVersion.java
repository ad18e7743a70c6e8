package com.taobao.message.datasdk.facade.inter.impl.all;

/**
 * The last message a conversation's cached view map was built for; a view map is rebuilt only when
 * this changes.
 */
public class ConversationViewMapVersion {

    public long lastMsgTime;
    public String lastMsgId;

    public ConversationViewMapVersion(long lastMsgTime, String lastMsgId) {
        this.lastMsgTime = lastMsgTime;
        this.lastMsgId = lastMsgId;
    }
}
