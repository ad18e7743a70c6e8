package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.SelectBaseComponent;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

/** How the order is delivered: a choice among the delivery "options". */
public class DeliveryMethodComponent extends SelectBaseComponent<DeliveryMethodOption> {

    public DeliveryMethodComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }

    @Override
    public DeliveryMethodOption newOption(JSONObject obj) {
        return new DeliveryMethodOption(obj);
    }

    @Override
    public String getOptionId(DeliveryMethodOption option) {
        return option.getId();
    }

    /** The option with this id, or null. */
    public DeliveryMethodOption getOptionById(String id) {
        for (DeliveryMethodOption option : getOptions()) {
            if (id != null && id.equals(option.getId())) {
                return option;
            }
        }
        return null;
    }

    /** The name of the chosen option, null when none is chosen. */
    public String getSelectedOptionName() {
        DeliveryMethodOption option = getSelectedOption();
        return option == null ? null : option.getName();
    }
}
