/*
 * Holds a map of filter values, an optional last category list, and doSearchRequest, which only
 * the two-argument constructor sets to true.
 */
package com.taobao.etao.search.event;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.search.model.SearchResultDataModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchFilterEvent {

    public Map<String,String> filterMap = new HashMap<>();
    public List<SearchResultDataModel.SearchFilterTag> lastCategoryList;
    public boolean doSearchRequest = false;

    public static transient volatile IpChange $ipChange;

    public SearchFilterEvent(Map<String, String> filterMap, List<SearchResultDataModel.SearchFilterTag> lastCategoryList) {
        doSearchRequest = true;
        // Both constructors replace the initial empty HashMap with the caller's map, so filterMap
        // is null if null is passed.
        this.filterMap = filterMap;
        this.lastCategoryList = lastCategoryList;
    }

    public SearchFilterEvent(Map<String, String> filterMap) {
        this.filterMap = filterMap;
    }
}
