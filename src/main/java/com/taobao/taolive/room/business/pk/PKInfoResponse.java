package com.taobao.taolive.room.business.pk;

import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;

/**
 * Response body for the PK query. The payload lives only in data.
 */
public class PKInfoResponse extends NetBaseOutDo {
    private PKInfoResponseData data;

    @Override
    public PKInfoResponseData getData() {
        return data;
    }

    public void setData(PKInfoResponseData data) {
        this.data = data;
    }
}
