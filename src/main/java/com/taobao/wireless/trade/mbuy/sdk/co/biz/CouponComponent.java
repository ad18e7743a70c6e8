package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

/** The coupon used for an order. */
public class CouponComponent extends Component {

    public CouponComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }
}
