package com.taobao.etao.search.event;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.search.model.SearchSuggestDataModel;

/**
 * Event carrying one suggest result; the result may be null.
 */
public class SearchSuggestEvent {
    public SearchSuggestDataModel.SearchSuggestResult result;

    public static transient volatile IpChange $ipChange;

    public SearchSuggestEvent(SearchSuggestDataModel.SearchSuggestResult result) {
        this.result = result;
    }

    /** A suggestion row as the real-time suggest list names it: the suggest model's row. */
    public static class SearchSuggestItem extends SearchSuggestDataModel.SearchSuggestItem {
    }
}
