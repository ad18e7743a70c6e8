package com.taobao.etao.search.manager;

/**
 * Posted by this package's SearchResultDataModel after every page answer. searchResult and isFirst are set
 * only when isSuccess is true.
 */
public class SearchResultEvent {
    public boolean isSuccess;
    public boolean isFirst;
    public SearchResultDataModel.SearchResult searchResult;
}
