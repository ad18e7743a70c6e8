/*
 * Builds a live-detail request from a live id, creator id and user id and hands it to the base
 * class's startRequest, with LiveDetailResponse as the response type; the listener from the
 * constructor goes straight to the base class.
 */
package com.taobao.android.interactive.sdk.business.detail;

import com.taobao.android.interactive.sdk.business.BaseDetailBusiness;
import com.taobao.android.interactive.sdk.business.IRemoteBaseListener;

public class LiveDetailBusiness extends BaseDetailBusiness {

    public LiveDetailBusiness(IRemoteBaseListener listener) {
        super(listener);
    }

    /**
     * 获取直播详情
     * @param liveId 直播ID
     * @param creatorId 创建者ID
     * @param userId 用户ID
     */
    public void getDetail(String liveId, String creatorId, String userId) {
        LiveDetailRequest request = new LiveDetailRequest();
        request.liveId = liveId;
        request.creatorId = creatorId;
        request.userId = userId;
        // 1 is the request type given to the base class; the request's type field is left null
        // here.
        startRequest(1, request , LiveDetailResponse.class) ;
    }
}
