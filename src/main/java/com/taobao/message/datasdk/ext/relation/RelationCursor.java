package com.taobao.message.datasdk.ext.relation;

import java.util.List;

/**
 * A page of a relation list: page number (from 1), page size and the relation biz types to list.
 */
public class RelationCursor {

    private int currentPage;
    private int pageSize;
    private List<String> bizTypeList;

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

    public List<String> getBizTypeList() {
        return bizTypeList;
    }

    public void setBizTypeList(List<String> bizTypeList) {
        this.bizTypeList = bizTypeList;
    }
}
