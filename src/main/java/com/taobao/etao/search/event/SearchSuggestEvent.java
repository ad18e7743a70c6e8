package com.taobao.etao.search.event;

import com.android.alibaba.ip.runtime.IpChange;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.etao.search.model.SearchSuggestDataModel;

import in.srain.cube.request.JsonData;

/**
 * Event carrying one suggest result; the result may be null.
 */
public class SearchSuggestEvent {
    public SearchSuggestDataModel.SearchSuggestResult result;

    public static transient volatile IpChange $ipChange;

    public SearchSuggestEvent(SearchSuggestDataModel.SearchSuggestResult result) {
        this.result = result;
    }

    /** The suggestions of a suggest answer's data object, as a cached request hands it over. */
    public SearchSuggestEvent(JsonData data) {
        this(SearchSuggestDataModel.SearchSuggestResult.parse(new SafeJSONObject(data.optMapOrNew())));
    }

    /** A suggestion row as the real-time suggest list names it: the suggest model's row. */
    public static class SearchSuggestItem extends SearchSuggestDataModel.SearchSuggestItem {
    }
}
