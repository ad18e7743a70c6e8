/*
 * Reads the price, quantity and weight of one item as the strings the answer holds, with no
 * parsing.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

/** An item's price and quantity. */
public class ItemPayComponent extends Component {

    public ItemPayComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }

    public String getAfterPromotionPrice() {
        return fields.getString("afterPromotionPrice");
    }

    public String getQuantity() {
        return fields.getString("quantity");
    }

    public String getWeight() {
        return fields.getString("weight");
    }

    public String getCurrencySymbol() {
        String symbol = fields.getString("currencySymbol");
        // A missing symbol gives "" rather than null, so callers can put it before the price as it
        // stands.
        return symbol == null ? "" : symbol;
    }
}
