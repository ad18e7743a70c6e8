/* Stand-in for the order container SDK's IContainerListener (outside SDK, a rendering engine): the callbacks of the page of a load. */
package com.taobao.android.order.core;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.order.core.request.DataStatus;
import com.taobao.android.order.core.request.PageStatus;

import mtopsdk.mtop.domain.MtopResponse;

public interface IContainerListener {
    void onLoadSuccess(MtopResponse response, DataStatus dataStatus, PageStatus pageStatus);

    void onLoadSuccess(JSONObject data, DataStatus dataStatus, PageStatus pageStatus);

    void onLoadError(String message, MtopResponse response, DataStatus dataStatus, PageStatus pageStatus);

    void onReloadRequested(JSONObject requestParams);
}
