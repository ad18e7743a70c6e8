package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;

/** A gift of a shop activity; its selection is kept in its own part of the answer, so the submit carries it. */
public class ActivityGift {
    public JSONObject data;

    public ActivityGift(JSONObject data) {
        if (data == null) {
            throw new IllegalStateException();
        }
        this.data = data;
    }

    public String getTitle() {
        return data.getString("title");
    }

    public String getPictureUrl() {
        return data.getString("pictureUrl");
    }

    public String getQuantity() {
        return data.getString("quantity");
    }

    public String getCurrencySymbol() {
        return data.getString("currencySymbol");
    }

    public boolean isValid() {
        return data.getBooleanValue("valid");
    }

    public boolean isSelected() {
        return data.getBooleanValue("selected");
    }

    public void setSelected(boolean selected) {
        data.put("selected", selected);
    }
}
