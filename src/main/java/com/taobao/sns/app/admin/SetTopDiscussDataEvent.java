package com.taobao.sns.app.admin;

/**
 * A post was pinned to the top of its topic, or unpinned when cancel is set.
 */
public class SetTopDiscussDataEvent {
    public String discussId;
    public int index;
    public boolean cancel;

    public SetTopDiscussDataEvent(String discussId, int index, boolean cancel) {
        this.discussId = discussId;
        this.index = index;
        this.cancel = cancel;
    }
}
