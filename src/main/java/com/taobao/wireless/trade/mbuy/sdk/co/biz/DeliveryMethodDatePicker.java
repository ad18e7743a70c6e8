package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;

import java.util.ArrayList;

/**
 * The dates and periods a delivery may be booked for. "full" maps a date to the periods that have no room left;
 * "payTimeTexts" holds the pay-time hint of each date ("payTimeText" when no date is chosen).
 */
public class DeliveryMethodDatePicker {
    public JSONObject data;
    private Component owner;

    public DeliveryMethodDatePicker(JSONObject data, Component owner) {
        this.data = data;
        this.owner = owner;
    }

    public ArrayList<String> getDates() {
        return strings(data.getJSONArray("dates"));
    }

    public ArrayList<String> getPeriods() {
        return strings(data.getJSONArray("periods"));
    }

    public boolean isEnableCancel() {
        return data.getBooleanValue("enableCancel");
    }

    /** False when no period of any date has room. */
    public boolean isAvailableCapacity() {
        for (String date : getDates()) {
            if (isEnoughCapacityWithDate(date)) {
                return true;
            }
        }
        return false;
    }

    public boolean isEnoughCapacityWithDate(String date) {
        return getRecommendedPeriodWithDate(date) != null;
    }

    public boolean isEnoughCapacityWithDateAndPeriod(String date, String period) {
        JSONObject full = data.getJSONObject("full");
        JSONArray periods = full == null ? null : full.getJSONArray(date);
        return periods == null || !periods.contains(period);
    }

    /** The first period of the date that has room, or null. */
    public String getRecommendedPeriodWithDate(String date) {
        for (String period : getPeriods()) {
            if (isEnoughCapacityWithDateAndPeriod(date, period)) {
                return period;
            }
        }
        return null;
    }

    public String getPayTimeText(int dateIndex) {
        JSONArray texts = data.getJSONArray("payTimeTexts");
        if (dateIndex >= 0 && texts != null && dateIndex < texts.size()) {
            return texts.getString(dateIndex);
        }
        return data.getString("payTimeText");
    }

    public String getSelectedDateText() {
        return data.getString("selectedDate");
    }

    public String getSelectedPeriod() {
        return data.getString("selectedPeriod");
    }

    /** "date period" once both are chosen, else null. */
    public String getSelectedTimeText() {
        String date = getSelectedDateText();
        String period = getSelectedPeriod();
        return date == null || period == null ? null : date + " " + period;
    }

    /** Books the date and period (null and null to clear); the page asks the server again. */
    public void setSelectedDateAndPeriod(String date, String period) {
        data.put("selectedDate", date);
        data.put("selectedPeriod", period);
        if (owner != null) {
            owner.notifyLinkageDelegate();
        }
    }

    private static ArrayList<String> strings(JSONArray array) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.size(); i++) {
            list.add(array.getString(i));
        }
        return list;
    }
}
