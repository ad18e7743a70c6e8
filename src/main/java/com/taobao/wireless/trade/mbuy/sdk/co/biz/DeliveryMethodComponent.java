package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

/** How the order is delivered. */
public class DeliveryMethodComponent extends Component {

    public DeliveryMethodComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }
}
