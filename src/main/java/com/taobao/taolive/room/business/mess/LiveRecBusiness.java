/*
 * Builds a recommended-lives request from the caller's arguments and starts it through the base
 * business class. The reply is parsed as MtopMediaplatformAliveRecommendLivesResponse and goes to
 * the listener that the constructor hands to super.
 */
package com.taobao.taolive.room.business.mess;

import com.taobao.taolive.room.business.recommendLives.MtopMediaplatformAliveRecommendLivesRequest;
import com.taobao.taolive.room.business.recommendLives.MtopMediaplatformAliveRecommendLivesResponse;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;

/**
 * Asks for the live rooms recommended next to a room.
 */
public class LiveRecBusiness extends BaseDetailBusiness {

    public LiveRecBusiness(INetworkListener listener) {
        super(listener);
    }

    /**
     * start and count page the list; creatorId is "accountId:type" of the room's anchor.
     */
    public void getRecVideo(int type, String liveId, long start, long count, String creatorId, String extendParams, String userId, String sourceTag) {
        MtopMediaplatformAliveRecommendLivesRequest request = new MtopMediaplatformAliveRecommendLivesRequest();
        request.type = type;
        request.liveId = liveId;
        // start and count go out under the request's short field names s and n; start 0 with count
        // 10 asks for a first page of ten.
        request.s = start;
        request.n = count;
        request.creatorId = creatorId;
        request.extendParams = extendParams;
        request.userId = userId;
        request.sourceTag = sourceTag;
        // Request type 0 lets the listener tell this answer apart from others, and the response
        // class tells the base class how to parse the reply.
        startRequest(0, request, MtopMediaplatformAliveRecommendLivesResponse.class);
    }
}
