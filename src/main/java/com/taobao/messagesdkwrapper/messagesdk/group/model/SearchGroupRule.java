package com.taobao.messagesdkwrapper.messagesdk.group.model;

import java.io.Serializable;
/**
 * The query of a group search: the keyword and the page (from 0) of the given size.
 */
public class SearchGroupRule implements Serializable {

    private String keyword;
    private int currentPage;
    private int pageSize;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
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
