/*
 * Wraps one page of messages with a hasMore flag; data stays null until set. Unlike the other
 * models here, this class is not Serializable.
 */
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import java.util.List;

/**
 * One page of a listing (messages) and whether more can be fetched.
 */
public class MessageResult {

    private List<Message> data;
    private boolean hasMore;

    public List<Message> getData() {
        return data;
    }

    public void setData(List<Message> data) {
        this.data = data;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    public String toString() {
        // Prints every message in data through Message.toString.
        return "MessageResult{data=" + data + ", hasMore=" + hasMore + '}';
    }
}
