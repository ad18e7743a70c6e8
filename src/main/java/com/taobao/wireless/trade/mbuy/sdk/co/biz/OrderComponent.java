/*
 * Order component that passes its fields and engine to the base class and adds no behaviour of its
 * own.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

public class OrderComponent extends Component {

    public OrderComponent(JSONObject fields, BuyEngine engine) {
        super(fields, engine);
    }

}
