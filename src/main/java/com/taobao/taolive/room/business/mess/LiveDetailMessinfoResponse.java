/*
 * Typed reply whose getData override narrows the return type to LiveDetailMessinfoResponseData,
 * which LiveDetailMessInfo copies into its static cache.
 */
package com.taobao.taolive.room.business.mess;

import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;

/**
 * Reply to LiveDetailMessinfoRequest.
 */
public class LiveDetailMessinfoResponse extends NetBaseOutDo {
    private LiveDetailMessinfoResponseData data;

    @Override
    public LiveDetailMessinfoResponseData getData() {
        return data;
    }

    public void setData(LiveDetailMessinfoResponseData data) {
        this.data = data;
    }
}
