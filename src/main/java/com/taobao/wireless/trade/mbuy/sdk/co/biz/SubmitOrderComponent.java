/*
 * Reads the submit bar's texts, currency symbol and text style from one component's fields;
 * nothing here writes back.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.taobao.wireless.trade.mbuy.sdk.co.basic.TextStyle;
import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

/** The submit bar of the order page. */
public class SubmitOrderComponent extends Component {

    public SubmitOrderComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }

    public String getSubmitTitle() {
        return fields.getString("submitTitle");
    }

    public String getTipsMsg() {
        return fields.getString("tipsMsg");
    }

    public String getTipsMore() {
        return fields.getString("tipsMore");
    }

    public String getCurrencySymbol() {
        String symbol = fields.getString("currencySymbol");
        // A missing symbol gives "" rather than null, so it can be put before the price as it
        // stands.
        return symbol == null ? "" : symbol;
    }

    /** The style of the submit text, null when the answer gives no "css". */
    public TextStyle getTextStyle() {
        JSONObject css = fields.getJSONObject("css");
        // A new TextStyle is built from the "css" object on each call.
        return css == null ? null : new TextStyle(css);
    }
}
