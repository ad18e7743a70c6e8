package com.taobao.taolive.room.ui.timeshift.model;

import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;

/**
 * Asks for a page of a replay's explained items; the answer comes as a
 * LiveTimemovingQueryListResponse.
 */
public class LiveTimemovingBusiness extends BaseDetailBusiness {

    public LiveTimemovingBusiness(INetworkListener listener) {
        super(listener);
    }

    public void query(String liveId, int pageNum, String timeMovingItemId) {
        LiveTimemovingQueryListRequest request = new LiveTimemovingQueryListRequest();
        request.liveId = liveId;
        request.pageNum = pageNum;
        request.timeMovingItemId = timeMovingItemId;
        startRequest(0, request, LiveTimemovingQueryListResponse.class);
    }
}
