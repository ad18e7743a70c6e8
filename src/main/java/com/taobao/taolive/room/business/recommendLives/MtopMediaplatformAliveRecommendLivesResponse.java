/*
 * Carries the recommended-lives reply, whose parsed list sits only in data; getData overrides the
 * base method and returns it as its own data type.
 */
package com.taobao.taolive.room.business.recommendLives;

import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;

/**
 * Reply to MtopMediaplatformAliveRecommendLivesRequest.
 */
public class MtopMediaplatformAliveRecommendLivesResponse extends NetBaseOutDo {
    private MtopMediaplatformAliveRecommendLivesResponseData data;

    @Override
    public MtopMediaplatformAliveRecommendLivesResponseData getData() {
        return data;
    }

    public void setData(MtopMediaplatformAliveRecommendLivesResponseData data) {
        this.data = data;
    }
}
