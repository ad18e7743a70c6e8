/*
 * Bundles one search result with an isSuccess flag and an isFirst flag; every field is public and
 * starts at its default.
 */
package com.taobao.etao.search.event;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.search.model.SearchResultDataModel;

public class SearchResultEvent {
    
    public static transient volatile IpChange $ipChange;

    public boolean isSuccess;

    public boolean isFirst;

    public SearchResultDataModel.SearchResult searchResult;
}
