/*
 * Carries a map of filter keys to values. The second constructor also marks the event as a search
 * request and passes along the last category list, while the first leaves searchRequest false.
 */
package com.taobao.etao.search.filter;

import com.taobao.etao.search.SearchResultDataModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchFilterEvent {
    public boolean searchRequest;
    public Map<String, String> filterMap = new HashMap<>();
    public List<SearchResultDataModel.SearchFilterTag> lastCategoryList;

    public SearchFilterEvent(Map<String, String> filterMap) {
        searchRequest = false;
        this.filterMap = filterMap;
    }

    public SearchFilterEvent(Map<String, String> filterMap, List<SearchResultDataModel.SearchFilterTag> lastCategoryList) {
        searchRequest = true;
        this.filterMap = filterMap;
        this.lastCategoryList = lastCategoryList;
    }
}
