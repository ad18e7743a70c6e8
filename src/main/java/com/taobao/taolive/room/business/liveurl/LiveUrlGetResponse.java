/*
 * Typed reply whose getData override narrows the return type to LiveUrlGetResponseData, which is
 * filled through setData.
 */
package com.taobao.taolive.room.business.liveurl;

import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;

/**
 * Reply to LiveUrlGetRequest.
 */
public class LiveUrlGetResponse extends NetBaseOutDo {
    private LiveUrlGetResponseData data;

    @Override
    public LiveUrlGetResponseData getData() {
        return data;
    }

    public void setData(LiveUrlGetResponseData data) {
        this.data = data;
    }
}
