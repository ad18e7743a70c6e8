package com.taobao.android.purchase.ext.event.panel.datepicker;

import android.util.Pair;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Calendar;

/**
 * A date choice of the purchase page as its "mappingData" describes it: "title", "beginDate" and "endDate" (ms),
 * "selectedDate" (ms, absent when none is picked), "mode" ("date" or "dateAndTime") and the weekdays that cannot be
 * picked, "disabledWeekdays" (1 Sunday ... 7 Saturday), with the hint "disabledWeekdaysTip". A picked date is written
 * back into the data.
 */
public class DatePickerComponent {
    private static final String KEY_TITLE = "title";
    private static final String KEY_BEGIN_DATE = "beginDate";
    private static final String KEY_END_DATE = "endDate";
    private static final String KEY_SELECTED_DATE = "selectedDate";
    private static final String KEY_MODE = "mode";
    private static final String KEY_DISABLED_WEEKDAYS = "disabledWeekdays";
    private static final String KEY_DISABLED_WEEKDAYS_TIP = "disabledWeekdaysTip";
    private static final String MODE_DATE_AND_TIME = "dateAndTime";

    private final JSONObject mData;

    public DatePickerComponent(JSONObject data) {
        mData = data == null ? new JSONObject() : data;
    }

    public JSONObject getData() {
        return mData;
    }

    public DatePickerBase getDatePickerBase() {
        long selected = mData.containsKey(KEY_SELECTED_DATE) ? mData.getLongValue(KEY_SELECTED_DATE) : -1;
        DatePickerMode mode = MODE_DATE_AND_TIME.equals(mData.getString(KEY_MODE))
                ? DatePickerMode.DATE_AND_TIME : DatePickerMode.DATE;
        return new DatePickerBase(mData.getString(KEY_TITLE), mData.getLongValue(KEY_BEGIN_DATE),
                mData.getLongValue(KEY_END_DATE), selected, mode);
    }

    public void setSelectedDate(long timeInMillis) {
        mData.put(KEY_SELECTED_DATE, timeInMillis);
    }

    /** Whether the date's weekday may be picked, with the hint to show when it may not. */
    public Pair<Boolean, String> isValidWeekday(long timeInMillis) {
        JSONArray disabled = mData.getJSONArray(KEY_DISABLED_WEEKDAYS);
        if (disabled != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timeInMillis);
            int weekday = calendar.get(Calendar.DAY_OF_WEEK);
            for (int i = 0; i < disabled.size(); i++) {
                Object day = disabled.get(i);
                if (day instanceof Number && ((Number) day).intValue() == weekday) {
                    return new Pair<>(false, mData.getString(KEY_DISABLED_WEEKDAYS_TIP));
                }
            }
        }
        return new Pair<>(true, null);
    }
}
