package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.SelectOption;

/** A way of delivery the buyer may choose: its id ("optionId"), name and fee ("value"). */
public class DeliveryMethodOption extends SelectOption {

    public DeliveryMethodOption(JSONObject data) {
        super(data);
    }
}
