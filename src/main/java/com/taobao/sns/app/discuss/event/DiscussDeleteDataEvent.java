package com.taobao.sns.app.discuss.event;

/**
 * The result of deleting the post discussId; index is its position in the list it was deleted
 * from.
 */
public class DiscussDeleteDataEvent {
    public String discussId;
    public int index;
    public boolean success;
}
