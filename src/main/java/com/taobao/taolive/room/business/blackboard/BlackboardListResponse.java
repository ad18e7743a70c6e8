/*
 * Response wrapper whose one field holds the converted blackboard list;
 * BlackboardListBusiness.responseConvert sets it and getData reads it.
 */
package com.taobao.taolive.room.business.blackboard;

import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;

public class BlackboardListResponse extends NetBaseOutDo {
    private BlackboardListResponseData data;

    @Override
    public BlackboardListResponseData getData() {
        return data;
    }

    public void setData(BlackboardListResponseData data) {
        this.data = data;
    }
}
