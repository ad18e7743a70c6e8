/*
 * Serializable page of search hits, each a SearchResultItem wrapping a SearchMessage, plus a total
 * count.
 */
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import androidx.annotation.Keep;

import com.taobao.messagesdkwrapper.messagesdk.model.SearchResultItem;

import java.io.Serializable;
import java.util.List;

/**
 * The messages a search found, one page of them.
 */
@Keep
public class SearchMessageResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<SearchResultItem<SearchMessage>> data;

    /**
     * Kept separately from data and never checked against data.size(), so it can describe more
     * hits than this page holds.
     */
    private int totalCount;

    public List<SearchResultItem<SearchMessage>> getData() {
        return data;
    }

    public void setData(List<SearchResultItem<SearchMessage>> data) {
        this.data = data;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
