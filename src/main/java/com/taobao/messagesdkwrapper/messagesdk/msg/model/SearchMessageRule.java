/*
 * Serializable query object for message search: keywords, filters by conversation code, sender
 * target and message type, and paging settings; every field is read and written through plain
 * getters and setters with no checks.
 */
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import androidx.annotation.Keep;

import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.io.Serializable;
import java.util.List;

/**
 * What to search messages for: a text keyword and a tag keyword ("Goods", "Link" ...), limited to
 * some conversations, senders and message types, one page at a time.
 */
@Keep
public class SearchMessageRule implements Serializable {

    private static final long serialVersionUID = 1L;

    private String textKeyword;
    private String tagKeyword;
    private List<String> ccodes;
    private List<Target> senders;
    private List<Integer> msgTypes;
    /**
     * Defaults to FetchTypeOld when never set; setFetchType stores whatever it is given, null
     * included.
     */
    private FetchType fetchType = FetchType.FetchTypeOld;
    /**
     * Starts at 0; nothing here checks it against the page size or a total count.
     */
    private int currentPage;
    /**
     * Twenty items per page unless set; no lower or upper bound is enforced, so 0 or negative
     * values are stored as given.
     */
    private int pageSize = 20;

    public String getTextKeyword() {
        return textKeyword;
    }

    public void setTextKeyword(String textKeyword) {
        this.textKeyword = textKeyword;
    }

    public String getTagKeyword() {
        return tagKeyword;
    }

    public void setTagKeyword(String tagKeyword) {
        this.tagKeyword = tagKeyword;
    }

    public List<String> getCcodes() {
        return ccodes;
    }

    public void setCcodes(List<String> ccodes) {
        this.ccodes = ccodes;
    }

    public List<Target> getSenders() {
        return senders;
    }

    public void setSenders(List<Target> senders) {
        this.senders = senders;
    }

    public List<Integer> getMsgTypes() {
        return msgTypes;
    }

    public void setMsgTypes(List<Integer> msgTypes) {
        this.msgTypes = msgTypes;
    }

    public FetchType getFetchType() {
        return fetchType;
    }

    public void setFetchType(FetchType fetchType) {
        this.fetchType = fetchType;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
