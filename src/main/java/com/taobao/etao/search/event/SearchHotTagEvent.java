package com.taobao.etao.search.event;

import com.android.alibaba.ip.runtime.IpChange;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.etao.search.model.SearchHotTagDataModel;

import in.srain.cube.request.JsonData;

/**
 * Event carrying one hot-tag result; the result may be null.
 */
public class SearchHotTagEvent {
    public SearchHotTagDataModel.SearchHotTagResult result;

    public static transient volatile IpChange $ipChange;

    public SearchHotTagEvent (SearchHotTagDataModel.SearchHotTagResult result) {
        this.result = result;
    }

    /** The hot words of a whole hot-word answer (its data.hotWords), as a cached request hands it over. */
    public SearchHotTagEvent(JsonData originData) {
        this(SearchHotTagDataModel.SearchHotTagResult.parse(new SafeJSONObject(originData.optJson("data").optMapOrNew())));
    }
}
