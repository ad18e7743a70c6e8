package com.taobao.message.datasdk.ext.relation.apprelation.request.appswitch;

import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Answer of the app switch setting; it carries no fields the caller reads.
 */
public class ImbaAppswitchSettingResponseData extends BaseOutDo {

    private JSONObject data;

    @Override
    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }
}
