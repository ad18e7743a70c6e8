package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

/** A note about delivery to the buyer's town. */
public class TownRemindComponent extends Component {

    public TownRemindComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }
}
