/*
 * Root component that pushes its currency symbol to the engine at construction and again after
 * every reload, so the engine's symbol follows the latest fields. It also exposes the
 * combined-trade join id and the front-trace flag.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

public class RootComponent extends Component {

    public RootComponent(JSONObject fields, BuyEngine engine) {
        super(fields, engine);
        this.engine.setCurrencySymbol(getCurrencySymbol());
    }

    @Override
    public void reload(JSONObject freshFields) {
        super.reload(freshFields);

        // This runs after super.reload, so the symbol is read from the fresh fields.
        engine.setCurrencySymbol(getCurrencySymbol());
    }

    /**
     * 获取组合交易id
     */
    public String getJoinId() {
        return fields.getString("joinId");
    }

    /**
     * 是否开启前置链路
     */
    public boolean isOpenFrontTrace() {
        return fields.getBooleanValue("openFrontTrace");
    }

    /**
     * 获取货币符号
     */
    public String getCurrencySymbol() {
        String symbol = fields.getString("currencySymbol");
        // A null or empty symbol falls back to the full-width ￥ sign. For example, "$" is returned
        // as is, and "" becomes ￥.
        return TextUtils.isEmpty(symbol) ? "￥" : symbol;
    }

}
