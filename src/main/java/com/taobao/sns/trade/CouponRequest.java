/*
 * A request type whose JSON reply decodeResult wraps in a CouponResponse, leaving field parsing to
 * that class.
 */
package com.taobao.sns.trade;

import telnenor.com.unwbase.net.RxMtopRequest;

import com.alibaba.fastjson.JSONObject;

public class CouponRequest extends RxMtopRequest<CouponResponse> {

    public CouponRequest() {
    }

    @Override
    public CouponResponse decodeResult(JSONObject jsonObject) {
        return new CouponResponse(jsonObject);
    }
}
