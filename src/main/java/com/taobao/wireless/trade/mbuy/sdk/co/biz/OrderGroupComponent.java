/*
 * Exposes an order group's title and coupon strings, read from its JSON fields.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单组模块
 */
public class OrderGroupComponent extends Component {

    public OrderGroupComponent(JSONObject fields, BuyEngine engine) {
        super(fields, engine);
    }

    public String getTitle(){
        return fields.getString("title");
    }

    public List<String> getCoupon(){
        JSONArray jsonObjects = fields.getJSONArray("coupon");
        // A missing or empty coupon array returns null rather than an empty list, so callers must
        // check for null.
        if(jsonObjects==null||jsonObjects.isEmpty()){
            return null;
        }
        List<String> result = new ArrayList<>();
        for (Object temp : jsonObjects) {
            // Each entry is cast to String, so a non-string element throws ClassCastException.
            result.add((String) temp);
        }
        return result;
    }

}
