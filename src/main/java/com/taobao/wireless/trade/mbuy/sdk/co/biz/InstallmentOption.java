/*
 * Wraps one instalment plan, reading its values by key on each call, together with a parent object
 * whose "currencySymbol" it uses for the plan's symbol.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

/** One instalment plan of an order: the number of instalments and its fee. */
public class InstallmentOption {
    public JSONObject parent;
    public JSONObject data;

    public InstallmentOption(JSONObject parent, JSONObject data) {
        if (data == null) {
            throw new IllegalStateException();
        }
        this.parent = parent;
        this.data = data;
    }

    public String getTitle() {
        return data.getString("title");
    }

    public String getSubtitle() {
        return data.getString("subtitle");
    }

    public String getTip() {
        return data.getString("tip");
    }

    public int getNum() {
        return data.getIntValue("num");
    }

    public double getPoundage() {
        return data.getDoubleValue("poundage");
    }

    public String getPoundageText() {
        // Two decimals: a fee of 3.5 gives "3.50", and a plan without "poundage" gives "0.00".
        return String.format("%.2f", getPoundage());
    }

    /** The order's symbol, "￥" when it gives none. */
    public String getCurrencySymbol() {
        // A null parent, a missing key and an empty string all give the default symbol.
        String s = parent == null ? null : parent.getString("currencySymbol");
        return TextUtils.isEmpty(s) ? "￥" : s;
    }
}
