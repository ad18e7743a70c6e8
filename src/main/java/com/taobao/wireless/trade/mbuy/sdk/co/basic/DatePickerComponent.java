/*
 * Reads and writes a date picker's fields. The picked date is kept in "selectedDate" as epoch
 * milliseconds, and it is either formatted as text or wrapped with the range and mode into a
 * DatePickerBase for a picker view. Setting a date tells the engine's delegate, and a candidate
 * date can first be checked against the weekdays the answer disables.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.basic;

import java.util.Locale;
import java.util.Date;
import java.util.Calendar;
import java.text.SimpleDateFormat;
import com.taobao.wireless.trade.mbuy.sdk.co.misc.DatePickerMode;
import com.taobao.wireless.trade.mbuy.sdk.co.misc.DatePickerBase;
import com.alibaba.fastjson.JSONArray;
import android.util.Pair;
import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

/** A date to pick. */
public class DatePickerComponent extends Component {

    public DatePickerComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }

    public String getTitle() {
        return fields.getString("title");
    }

    /** The picked date as text ("yyyy-MM-dd", with the time in DATE_AND_TIME mode), or null. */
    public String getSelectedDateText() {
        if (!fields.containsKey("selectedDate")) {
            return null;
        }
        // Any "mode" other than "dateAndTime", including a missing one, formats the date alone,
        // and the formatter uses the device's default time zone.
        String pattern = "dateAndTime".equals(fields.getString("mode")) ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(fields.getLongValue("selectedDate")));
    }

    public DatePickerBase getDatePickerBase() {
        // -1 marks no selection, so a picker can tell it apart from a stored date; a missing
        // "beginDate" or "endDate" reads as 0.
        long selected = fields.containsKey("selectedDate") ? fields.getLongValue("selectedDate") : -1;
        DatePickerMode mode = "dateAndTime".equals(fields.getString("mode"))
                ? DatePickerMode.DATE_AND_TIME : DatePickerMode.DATE;
        return new DatePickerBase(getTitle(), fields.getLongValue("beginDate"), fields.getLongValue("endDate"),
                selected, mode);
    }

    public void setSelectedDate(long date) {
        fields.put("selectedDate", date);
        notifyLinkageDelegate();
    }

    /** A date on one of "disabledWeekdays" (Calendar's numbering) is refused with "disabledWeekdaysTip". */
    public Pair<Boolean, String> isValidWeekday(long date) {
        JSONArray disabled = fields.getJSONArray("disabledWeekdays");
        if (disabled != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(date);
            // DAY_OF_WEEK counts from Sunday as 1 to Saturday as 7 in the device's time zone, so a
            // stored 1 disables Sundays; entries that are not numbers never match.
            int weekday = calendar.get(Calendar.DAY_OF_WEEK);
            for (int i = 0; i < disabled.size(); i++) {
                Object day = disabled.get(i);
                if (day instanceof Number && ((Number) day).intValue() == weekday) {
                    return new Pair<>(false, fields.getString("disabledWeekdaysTip"));
                }
            }
        }
        return new Pair<>(true, null);
    }
}
