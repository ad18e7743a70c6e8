package com.taobao.wireless.trade.mbuy.sdk.co.basic;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

/** A date to pick. */
public class DatePickerComponent extends Component {

    public DatePickerComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }
}
