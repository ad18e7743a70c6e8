package com.taobao.wireless.trade.mbuy.sdk.co.basic;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

/** A component that a bridge (a page of its own) fills in. */
public class BridgeComponent extends Component {

    public BridgeComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }
}
