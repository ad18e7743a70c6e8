package com.taobao.wireless.trade.mbuy.sdk.co.basic;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

/** A verification code the buyer types. */
public class VerificationCodeComponent extends Component {

    public VerificationCodeComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }
}
