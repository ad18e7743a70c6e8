package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

/** The choice of instalments. */
public class InstallmentPickerComponent extends Component {

    public InstallmentPickerComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }
}
