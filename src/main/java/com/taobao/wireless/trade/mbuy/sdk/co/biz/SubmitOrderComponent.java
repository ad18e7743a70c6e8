package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

/** The submit bar of the order page. */
public class SubmitOrderComponent extends Component {

    public SubmitOrderComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }
}
