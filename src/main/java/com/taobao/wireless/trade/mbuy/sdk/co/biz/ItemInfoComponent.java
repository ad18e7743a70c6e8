package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

/** An item's title, picture and sku text. */
public class ItemInfoComponent extends Component {

    public ItemInfoComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }
}
