package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

/** An item's price and quantity. */
public class ItemPayComponent extends Component {

    public ItemPayComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }
}
