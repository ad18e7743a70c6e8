/*
 * Describes one page of a keyword search. The page fields are ints that start at 0 and are never
 * checked, so any value, negative included, is stored as given.
 */
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import androidx.annotation.Keep;

/**
 * What to search relations for: a keyword, one page at a time.
 */
@Keep
public class SearchRelationRule {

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
