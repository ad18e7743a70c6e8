package com.taobao.etao.search.event;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.search.model.SearchHotTagDataModel;

/**
 * Event carrying one hot-tag result; the result may be null.
 */
public class SearchHotTagEvent {
    public SearchHotTagDataModel.SearchHotTagResult result;

    public static transient volatile IpChange $ipChange;

    public SearchHotTagEvent (SearchHotTagDataModel.SearchHotTagResult result) {
        this.result = result;
    }
}
