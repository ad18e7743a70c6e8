package com.taobao.taolive.room.business.pk;

import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;

/**
 * Response body for the PK favor or cart request. The payload lives only in data.
 */
public class PKFavorCartResponse extends NetBaseOutDo {
    private PKFavorCartResponseData data;

    @Override
    public PKFavorCartResponseData getData() {
        return data;
    }

    public void setData(PKFavorCartResponseData data) {
        this.data = data;
    }
}
