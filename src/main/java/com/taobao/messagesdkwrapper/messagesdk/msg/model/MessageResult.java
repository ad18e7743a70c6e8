package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import java.util.List;

/**
 * One page of a listing (messages) and whether more can be fetched.
 */
public class MessageResult<T> {

    private List<T> data;
    private boolean hasMore;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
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
        return "MessageResult{data=" + data + ", hasMore=" + hasMore + '}';
    }
}
