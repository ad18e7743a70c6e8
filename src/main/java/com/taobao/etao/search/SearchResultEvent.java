/*
 * Carries the outcome of one search page request, posted by SearchResultDataModel.
 */
package com.taobao.etao.search;

public class SearchResultEvent {
    public boolean isSuccess;
    public boolean isFirst;
    public SearchResultDataModel.SearchResult searchResult;
}
