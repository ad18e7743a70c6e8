package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

/** The address of an installation service. */
public class ServiceAddressComponent extends Component {

    public ServiceAddressComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }
}
