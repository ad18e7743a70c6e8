package com.taobao.message.datasdk.ext.relation.apprelation.request.rebase;

import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Answer of the app relation rebase; the caller reads its data JSON.
 */
public class ImbaSync2SettingRebaseResponse extends BaseOutDo {

    private JSONObject data;

    @Override
    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }
}
