/*
 * Exposes the actual-payment data of one component. Price and quantity are read as strings
 * straight from the component's JSON fields. The currency symbol comes from the shared engine
 * instead, so every component of that engine shows the same symbol. toString appends both field
 * values to the base class description.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

/**
 * 实付款组件。
 *
 */
public class RealPayComponent extends Component{

    public RealPayComponent(JSONObject fields, BuyEngine engine) {
        super(fields, engine);
    }

    /**
     * 获取货币符号
     * @return String
     */
    public String getCurrencySymbol(){
        return engine.getCurrencySymbol();
    }
    /**
     * 获取价格
     * @return String
     */
    public String getPrice() {
        // fastjson returns null when the "price" key is absent, so callers and toString may see
        // null.
        return fields.getString("price");
    }
    /**
     * 获取数量
     * @return String
     */
    public String getQuantity() {
        return fields.getString("quantity");
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.taobao.wireless.trade.mbuy.sdk.co.Component#toString()
     */
    @Override
    public String toString() {
        return super.toString() + " - RealPayComponent [price=" + this.getPrice() + ", quantity=" + getQuantity() + "]";
    }

}
