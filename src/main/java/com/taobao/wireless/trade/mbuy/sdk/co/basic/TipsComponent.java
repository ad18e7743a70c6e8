/*
 * Holds a tips entry whose type is resolved once at construction and whose resource is read from
 * the fields on each call.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.basic;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

public class TipsComponent extends Component {

    private TipsType tipsType;

    public TipsComponent(JSONObject jsonObject, BuyEngine engine) {
        super(jsonObject, engine);
        this.tipsType = TipsType.getTipsTypeByDesc(fields.getString("tipsType"));
        // Rejects fields with an unknown tipsType or no resource.
        if (this.tipsType == null || getResource() == null) {
            throw new IllegalArgumentException();
        }
    }



    public TipsType getTipsType() {
        return tipsType;
    }

    public String getResource() {
        return fields.getString("resource");
    }

}
