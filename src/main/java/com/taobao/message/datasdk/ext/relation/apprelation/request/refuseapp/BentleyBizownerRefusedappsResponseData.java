package com.taobao.message.datasdk.ext.relation.apprelation.request.refuseapp;

import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Answer of the refused apps query; the caller reads its data JSON.
 */
public class BentleyBizownerRefusedappsResponseData extends BaseOutDo {

    private JSONObject data;

    @Override
    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }
}
