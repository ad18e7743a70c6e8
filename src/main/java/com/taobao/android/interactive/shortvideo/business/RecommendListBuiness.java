/*
 * Builds a recommend-list request from the caller's ids, type, paging values and two parameter
 * strings, then hands it to the inherited startRequest with code 0 and RecommendListResponse as
 * the class to read the result into.
 */
package com.taobao.android.interactive.shortvideo.business;

import android.text.TextUtils;

import com.taobao.android.interactive.sdk.business.BaseDetailBusiness;
import com.taobao.android.interactive.sdk.business.IRemoteBaseListener;
import com.taobao.android.interactive.shortvideo.base.data.request.RecommendListRequest;
import com.taobao.android.interactive.shortvideo.base.data.response.RecommendListResponse;

/**
 * 推荐列表请求处理类
 */
public class RecommendListBuiness extends BaseDetailBusiness {

    public RecommendListBuiness(IRemoteBaseListener listener) {
        super(listener);
    }

    public void getRecommendList(long id,long topicId, String type,String bizParameters, String tppParameters, int start, int limit) {
        RecommendListRequest request = new RecommendListRequest();
        request.id = id;
        request.topicId = topicId;
        request.type = type;
        // A null or empty bizParameters or tppParameters is sent as a single space, so neither
        // field is ever null or empty; for example, a tppParameters of "" becomes " ".
        if (TextUtils.isEmpty(bizParameters)) {
            request.bizParameters = " ";
        } else {
            request.bizParameters = bizParameters;
        }
        if (TextUtils.isEmpty(tppParameters)) {
            request.tppParameters = " ";
        } else {
            request.tppParameters = tppParameters;
        }
        request.start = start;
        request.limit = limit;
        startRequest(0, request, RecommendListResponse.class);
    }

}
