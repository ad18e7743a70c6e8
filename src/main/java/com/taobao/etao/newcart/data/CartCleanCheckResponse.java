package com.taobao.etao.newcart.data;

import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Answer of the cart-clean check: whether the cart has items worth cleaning; the clean page is
 * opened on success.
 */
public class CartCleanCheckResponse extends BaseOutDo {
    private JSONObject data;

    @Override
    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }
}
