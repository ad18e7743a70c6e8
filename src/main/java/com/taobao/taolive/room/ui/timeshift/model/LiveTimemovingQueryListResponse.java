package com.taobao.taolive.room.ui.timeshift.model;

import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;

/**
 * Response body for the replay item list. The payload lives only in data.
 */
public class LiveTimemovingQueryListResponse extends NetBaseOutDo {
    private LiveTimemovingQueryListResponseData data;

    @Override
    public LiveTimemovingQueryListResponseData getData() {
        return data;
    }

    public void setData(LiveTimemovingQueryListResponseData data) {
        this.data = data;
    }
}
