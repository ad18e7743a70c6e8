/*
 * Gives read access to one gift's JSON fields, and setSelected writes the selection back into the
 * same JSON object the constructor was given, not a copy.
 */
package com.taobao.android.purchase.ext.event.panel.gift;

import com.alibaba.fastjson.JSONObject;

public class ActivityGift {

    public JSONObject data;

    public ActivityGift(JSONObject data) {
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

    public boolean isValid() {
        boolean valid;

        try {
            // A missing key reads as false, and a value that throws on conversion is caught and
            // also counts as not valid.
            valid = data.getBooleanValue("valid");
        } catch (Throwable e) {
            valid = false;
        }

        return valid;
    }

    public boolean isSelected() {
        boolean selected;

        try {
            selected = data.getBooleanValue("selected");
        } catch (Throwable e) {
            selected = false;
        }

        return selected;
    }

    public void setSelected(boolean selected) {
        data.put("selected", selected);
    }

    public String getCurrencySymbol() {
        return data.getString("currencySymbol");
    }


}
