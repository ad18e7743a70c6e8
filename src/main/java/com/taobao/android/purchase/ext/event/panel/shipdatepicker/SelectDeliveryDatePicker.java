/*
 * Wraps a JSON object that describes a delivery-date picker and reads and writes most fields
 * directly in that object, so every change lands in the JSON passed in. The constructor copies out
 * the tips, the periods and the disabled slot codes. parseDates, called lazily through getDates,
 * expands the range from begin to end into one display string per day plus an optional nDaysLater
 * entry. It also creates the two formatters and originalDates, which later methods use. Capacity
 * checks match "dateIndex_periodIndex" codes against the disable list, and
 * setSelectedDateAndPeriod and getPayTimeText turn a picked index back into a stored date or a
 * payment-deadline text, so getDates should be called before them.
 */
package com.taobao.android.purchase.ext.event.panel.shipdatepicker;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.purchase.ext.event.panel.label.LabelComponent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SelectDeliveryDatePicker {
    public JSONObject data;
    public LabelComponent tips;
    /**
     * periods and disable stay null when their JSON arrays are missing or empty. disable holds
     * codes such as "2_1", meaning the third date and the second period.
     */
    public List<String> periods;
    public List<String> disable;
    private SimpleDateFormat fmt1;
    private SimpleDateFormat fmt2;
    /**
     * Millisecond values for each real day, in the same order as the first entries of dates; dates
     * may carry one extra trailing nDaysLater entry that has no time here.
     */
    private ArrayList<Long> originalDates;
    private ArrayList<String> dates;

    public SelectDeliveryDatePicker(JSONObject orign) {
        if (orign == null) {
            throw new IllegalArgumentException();
        }
        this.data = orign;

        JSONObject tipsComponent = orign.getJSONObject("tips");
        if (tipsComponent != null) {
            // fastjson maps the tips object onto LabelComponent by field name.
            tips = JSONObject.toJavaObject(tipsComponent, LabelComponent.class);
        }

        JSONArray periodsData = orign.getJSONArray("periods");
        if (periodsData != null && periodsData.size() > 0) {
            periods = new ArrayList<String>(periodsData.size());
            for (Object o : periodsData) {
                periods.add(o.toString());
            }
        }

        JSONArray disableData = orign.getJSONArray("disable");
        if (disableData != null && disableData.size() > 0) {
            disable = new ArrayList<String>(disableData.size());
            for (Object o : disableData) {
                disable.add(o.toString());
            }
        }
    }

    public JSONObject getData() {
        return data;
    }

    /**
     * getBooleanValue gives false for a missing key, and the catch also turns values that cannot
     * be converted into false.
     */
    public boolean isEnableCancel() {
        try {
            return data.getBooleanValue("enableCancel");
        } catch (Throwable e) {
            return false;
        }
    }

    public String getEndDate() {
        return data.getString("endDate");
    }

    public String getPayTimeTip() {
        return data.getString("payTimeTip");
    }

    public void setPayTimeTip(String payTimeTip) {
        data.put("payTimeTip", payTimeTip);
    }

    public String getSelectedPeriods() {
        return data.getString("selectedPeriods");
    }

    public void setSelectedPeriods(String selectedPeriods) {
        data.put("selectedPeriods", selectedPeriods);
    }

    public boolean isUseDefault() {
        try {
            return data.getBooleanValue("useDefault");
        } catch (Throwable e) {
            return false;
        }
    }

    public String getBeginDate() {
        return data.getString("beginDate");
    }

    public List<String> getPeriods() {
        return periods;
    }

    public String getSelectedDate() {
        return data.getString("selectedDate");
    }

    public void setSelectedDate(String selectedDate) {
        data.put("selectedDate", selectedDate);
    }

    public String getnDaysLater() {
        return data.getString("nDaysLater");
    }

    public int getWayDay() {
        try {
            return data.getIntValue("wayDay");
        } catch (Throwable e) {
            return 0;
        }

    }

    public LabelComponent getTips() {
        return tips;
    }

    public SimpleDateFormat getFmt1() {
        return fmt1;
    }

    public SimpleDateFormat getFmt2() {
        return fmt2;
    }

    public ArrayList<Long> getOriginalDates() {
        return originalDates;
    }

    /**
     * When useDefault is false, any preselected period and date are cleared. The {m} and {d}
     * placeholders in payTimeTip become MM and dd, so the tip can serve as a SimpleDateFormat
     * pattern in getPayTimeTips; a missing tip gets a fixed fallback text.
     */
    public void setDefault() {
        if (!isUseDefault()) {
            setSelectedPeriods(null);
            setSelectedDate(null);
        }
        if (!TextUtils.isEmpty(getPayTimeTip())) {
            setPayTimeTip(getPayTimeTip().replace("{m}", "MM"));
            setPayTimeTip(getPayTimeTip().replace("{d}", "dd"));
        } else {
            setPayTimeTip("请及时付款");
        }
    }

    public ArrayList<String> getDates() {
        // The parsed list is cached; a failed parse returns null, so the next call parses again.
        if (dates == null) {
            dates = parseDates();
        }
        return dates;
    }

    /**
     * 根据起止日期，以及nDaysLater,将日期拆成多个日期
     */
    public ArrayList<String> parseDates() {
        ArrayList<String> arrs = new ArrayList<>();
        // This exception propagates to the caller. The begin-after-end exception below is thrown
        // inside the try, so it is caught and the method returns null instead.
        if (getBeginDate() == null || getBeginDate().isEmpty() || getEndDate() == null || getEndDate().isEmpty()) {
            throw new IllegalArgumentException();
        }
        try {
            fmt1 = new SimpleDateFormat("yyyy-MM-dd");
            fmt2 = new SimpleDateFormat("EEEE MM月dd日");

            long l1 = fmt1.parse(getBeginDate()).getTime();
            long l2 = fmt1.parse(getEndDate()).getTime();

            if (l1 > l2) {
                throw new IllegalArgumentException();
            }

            originalDates = new ArrayList<>();
            // Steps one day (86,400,000 ms) from begin to end inclusive, e.g. an end three days
            // after begin gives four entries.
            for (long l = l1; l <= l2; l += 3600 * 24 * 1000) {
                originalDates.add(l);
                arrs.add(fmt2.format(new Date(l)));
            }
            if (!TextUtils.isEmpty(getnDaysLater())) {
                arrs.add(getnDaysLater());
            }

            return arrs;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 判断是否还有可用产能
     */
    public boolean isAvailableCapacity() {
        if (disable == null) {
            return true;
        } else {
            // Total slots are periods times dates, e.g. 2 periods over 5 dates give 10; capacity
            // remains while fewer than 10 codes are disabled.
            int allZoneNum = periods.size() * dates.size();
            int notAvailableZoneNum = disable.size();
            return notAvailableZoneNum < allZoneNum;
        }
    }

    /**
     * 获取付款时间文本描述
     */
    public String getPayTimeText(int index) {
        String payTime = getPayTimeTips(index) + "，以确保我们在指定的时间配送（另：不可抗力因素可致延误）";
        return payTime;
    }

    private String getPayTimeTips(int index) {
        // An index of -1 means nothing is selected and yields the fixed prompt text.
        if (index == -1) {
            return "请及时付款";
        } else {
            Calendar calendar = Calendar.getInstance();
            // An index equal to originalDates.size() is the trailing nDaysLater entry, which has
            // no date of its own, so the last real date is used.
            if (index == originalDates.size()) {
                calendar.setTime(new Date(originalDates.get(index - 1)));
            } else {
                calendar.setTime(new Date(originalDates.get(index)));
            }
            // Subtracts wayDay days, e.g. wayDay 2 turns a delivery day into a pay-by day two days
            // earlier, then formats the result with the payTimeTip pattern prepared by setDefault.
            calendar.add(Calendar.DAY_OF_YEAR, -getWayDay());
            SimpleDateFormat fmt = new SimpleDateFormat(getPayTimeTip());
            String strPayTime = fmt.format(calendar.getTime());
            return strPayTime;
        }
    }

    public String getSelectedDateText() {
        if (getSelectedDate() == null) {
            return null;
        }
        // A value of -1 marks a selectedDate that is not in yyyy-MM-dd form; such a value is
        // returned only when it equals the nDaysLater text.
        long l = -1;
        try {
            l = fmt1.parse(getSelectedDate()).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (l == -1) {
            if (getnDaysLater() != null && getnDaysLater().equals(getSelectedDate())) {
                return getnDaysLater();
            }
            return null;
        }
        return fmt2.format(l);
    }

    /*
     * 是否有满足量产能
     */
    public boolean isEnoughCapacityWithDateAndPeriod(String date, String period) {
        if (disable == null) {
            return true;
        }
        // Builds a code in the disable-list format from the positions of date and period; an
        // unknown value contributes -1 to the code.
        String code = dates.indexOf(date) + "_" + periods.indexOf(period);
        return disable.indexOf(code) == -1;
    }

    public boolean isEnoughCapacityWithDate(String date) {
        // Returns true if at least one period on this date is not disabled.
        for (String period : periods) {
            if (isEnoughCapacityWithDateAndPeriod(date, period)) {
                return true;
            }
        }
        return false;
    }

    public String getRecommendedPeriodWithDate(String date) {
        // A period is suggested only when exactly one exists and it still has capacity on that
        // date.
        if (periods.size() > 1) {
            return null;
        } else {
            String period = periods.get(0);
            if (isEnoughCapacityWithDateAndPeriod(date, period)) {
                return period;
            } else {
                return null;
            }
        }
    }

    public void setSelectedDateAndPeriod(String selectedDate, String selectedPeriod) {
        // A null date or a null period clears both stored selections.
        if (selectedDate == null || selectedPeriod == null) {
            setSelectedPeriods(null);
            setSelectedDate(null);
            return;
        }
        // A date that is not in the display list is ignored and leaves the stored selection
        // unchanged.
        int index = dates.indexOf(selectedDate);
        if (index == -1) {
            return;
        }
        setSelectedPeriods(selectedPeriod);
        // The nDaysLater entry is stored as its display text, while real days are stored back in
        // yyyy-MM-dd form, which getSelectedDateText can parse.
        if (index == originalDates.size()) {
            setSelectedDate(selectedDate);
        } else {
            long time = originalDates.get(index);
            setSelectedDate(fmt1.format(new Date(time)));
        }
    }

}
