package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

/** The delivery address. */
public class AddressComponent extends Component {

    public AddressComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }
}
