/*
 * A LinearLayout of wheels for picking year, month, day, hour and minute, plus an optional wheel
 * of period labels. The selection lives in currentDate. Each wheel's change listener writes the
 * new index into currentDate and then notifies the OnDateChangedListener. When month or day
 * scrolling ends, those wheels snap back if the selection falls outside minDate or maxDate. Call
 * setMinDate and setMaxDate before setCurrentDate, because the year range is read only when
 * setCurrentDate rebuilds the wheels.
 */
package com.taobao.android.purchase.ext.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.taobao.android.trade.ui.widget.wheel.ArrayWheelAdapter;
import com.taobao.android.trade.ui.widget.wheel.NumericWheelAdapter;
import com.taobao.android.trade.ui.widget.wheel.OnWheelChangedListener;
import com.taobao.android.trade.ui.widget.wheel.OnWheelScrollListener;
import com.taobao.android.trade.ui.widget.wheel.WheelView;
import com.taobao.etao.R;

import java.util.Calendar;
import java.util.List;

public class DatePickerBoard extends LinearLayout {
    public interface OnDateChangedListener {
        void onDateChanged(Calendar date);
    }

    /**
     * Each wheel's index maps to a field: year index plus minYear, month index as Calendar.MONTH,
     * day index plus one, hour and minute index as is.
     */
    private WheelView wvYear;
    private WheelView wvMonth;
    private WheelView wvDay;
    private WheelView wvHour;
    private WheelView wvMinute;

    /**
     * Not linked to currentDate; its choice is read only through getCurrentPeriod.
     */
    private WheelView wvPeriod;

    /**
     * Labels for month indexes 0 to 11, the same zero-based numbering Calendar.MONTH uses.
     */
    private final String[] months = {"1", "2", "3", "4", "5", "6", "7", "8", "9",
            "10", "11", "12"};

    /**
     * Year wheel bounds; these defaults apply until setMinDate or setMaxDate replaces them with
     * the bound's year.
     */
    private int minYear = 1900;
    private int maxYear = 2030;
    /**
     * Null means no limit on that side; every range check skips a null bound.
     */
    private Calendar minDate;
    private Calendar maxDate;
    /**
     * The selection returned by getCurrentDate and passed to the listener; tmpDate only carries
     * the clamped value used to position the wheels.
     */
    private Calendar currentDate;
    private Calendar tmpDate;

    private OnDateChangedListener onDateChangedListener;

    private List<String> periods;



    public DatePickerBoard(Context context) {
        super(context);
        init(context);

    }

    public DatePickerBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Only stores the bound; the wheels keep their ranges and positions until setCurrentDate runs.
     */
    public void setMinDate(long time) {
        minDate = Calendar.getInstance();
        minDate.setTimeInMillis(time);
        minYear = minDate.get(Calendar.YEAR);
    }

    public void setMaxDate(long time) {
        maxDate = Calendar.getInstance();
        maxDate.setTimeInMillis(time);
        maxYear = maxDate.get(Calendar.YEAR);
    }

    /**
     * Clamps the timestamp into [minDate, maxDate]. For example, with minDate at noon on 1 March,
     * a timestamp on 28 February selects noon on 1 March, and the wheels show it.
     */
    public void setCurrentDate(long timestamp) {
        tmpDate.setTimeInMillis(timestamp);
        if (minDate != null && tmpDate.compareTo(minDate) < 0) {
            currentDate.setTimeInMillis(minDate.getTimeInMillis());
            tmpDate.setTimeInMillis(minDate.getTimeInMillis());
        } else if (maxDate != null && tmpDate.compareTo(maxDate) > 0) {
            currentDate.setTimeInMillis(maxDate.getTimeInMillis());
            tmpDate.setTimeInMillis(maxDate.getTimeInMillis());
        } else {
            currentDate.setTimeInMillis(timestamp);
        }
        updateWheels(tmpDate);
    }

    private void updateWheels(Calendar date) {
        Context context = getContext();
        int curYear = date.get(Calendar.YEAR);
        // The year adapter is rebuilt from minYear to maxYear, so the index is the offset from
        // minYear: with minYear 2020, a date in 2023 sits at item 3.
        wvYear.setViewAdapter(new NumericWheelAdapter(context, minYear, maxYear));
        wvYear.setCurrentItem(curYear - minYear);

        int curMonth = date.get(Calendar.MONTH);
        wvMonth.setViewAdapter(new ArrayWheelAdapter<>(context, months));
        wvMonth.setCurrentItem(curMonth);

        int curDay = date.get(Calendar.DAY_OF_MONTH);
        // The day count follows the date's own month and year, for example 29 for February 2024,
        // so the day wheel offers no day the month lacks.
        int maxDaysInOfMonth = date.getActualMaximum(Calendar.DAY_OF_MONTH);
        wvDay.setViewAdapter(new NumericWheelAdapter(context, 1, maxDaysInOfMonth));
        wvDay.setCurrentItem(curDay - 1);

        int curHour = date.get(Calendar.HOUR_OF_DAY);
        wvHour.setViewAdapter(new NumericWheelAdapter(context, 0, 23));
        wvHour.setCurrentItem(curHour);

        int curMinute = date.get(Calendar.MINUTE);
        wvMinute.setViewAdapter(new NumericWheelAdapter(context, 0, 59, "%02d"));
        wvMinute.setCurrentItem(curMinute);
    }

    public long getCurrentDate() {
        return currentDate.getTimeInMillis();
    }


    /**
     * Both constructors run this first; it creates both calendars and looks up the wheels that the
     * other methods dereference.
     */
    private void init(Context context) {
        inflate(context, R.layout.ch, this);

        currentDate = Calendar.getInstance();
        tmpDate = Calendar.getInstance();


        wvMonth = (WheelView) findViewById(R.id.fy9);
        wvYear = (WheelView) findViewById(R.id.fya);
        wvDay = (WheelView) findViewById(R.id.fy6);
        wvHour = (WheelView) findViewById(R.id.fy7);
        wvMinute = (WheelView) findViewById(R.id.fy8);
        wvPeriod = (WheelView) findViewById(R.id.fy_);

        wvYear.setVisibleItems(5);
        wvMonth.setVisibleItems(5);
        wvDay.setVisibleItems(5);
        wvHour.setVisibleItems(5);
        wvMinute.setVisibleItems(5);
        wvPeriod.setVisibleItems(5);

        // The year and period wheels are not cyclic. Scrolling the month wheel past December wraps
        // to January without touching the year.
        wvMonth.setCyclic(true);
        wvDay.setCyclic(true);
        wvHour.setCyclic(true);
        wvMinute.setCyclic(true);

        // A year or month change can alter the number of days, so the day wheel is rebuilt before
        // the listener is told.
        OnWheelChangedListener yearMonthListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                linkDays();
                notifyDateChanged();
            }
        };

        OnWheelChangedListener dayChangeListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDay(newValue);
                notifyDateChanged();
            }
        };

        OnWheelChangedListener onWheelChangedListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateHour(newValue);
                notifyDateChanged();
            }
        };

        OnWheelChangedListener minuteChangedListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateMinute(newValue);
                notifyDateChanged();
            }
        };


        wvHour.addChangingListener(onWheelChangedListener);
        wvMinute.addChangingListener(minuteChangedListener);
        wvYear.addChangingListener(yearMonthListener);
        wvMonth.addChangingListener(yearMonthListener);
        wvDay.addChangingListener(dayChangeListener);


        OnWheelScrollListener dayScrollListener = new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                validateDays();

            }
        };

        OnWheelScrollListener monthScrollListener = new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                validateMonths();

            }
        };
        wvMonth.addScrollingListener(monthScrollListener);
        wvDay.addScrollingListener(dayScrollListener);
    }

    /**
     * Compares the whole currentDate, not just its month. If it is before minDate, the month wheel
     * animates to minDate's month and currentDate takes that month; the same happens for maxDate.
     * The days are then checked against the adjusted date.
     */
    public void validateMonths() {
        if (minDate != null && currentDate.compareTo(minDate) < 0) {
            int curMonth = minDate.get(Calendar.MONTH);
            wvMonth.setCurrentItem(curMonth, true);
            currentDate.set(Calendar.MONTH, curMonth);
        } else if (maxDate != null && currentDate.compareTo(maxDate) > 0) {
            int curMonth = maxDate.get(Calendar.MONTH);
            wvMonth.setCurrentItem(curMonth, true);
            currentDate.set(Calendar.MONTH, curMonth);
        }
        validateDays();
    }

    /**
     * Only repositions the day wheel, with animation, to the bound's day; this method itself
     * leaves currentDate unchanged.
     */
    public void validateDays() {
        if (minDate != null && currentDate.compareTo(minDate) < 0) {
            int curDay = minDate.get(Calendar.DAY_OF_MONTH);
            wvDay.setCurrentItem(curDay - 1, true);
        } else if (maxDate != null && currentDate.compareTo(maxDate) > 0) {
            int curDay = maxDate.get(Calendar.DAY_OF_MONTH);
            wvDay.setCurrentItem(curDay - 1, true);
        }
    }

    /**
     * The index equals the minute, since the minute adapter runs from 0 to 59.
     */
    public void updateMinute(int minute) {
        currentDate.set(Calendar.MINUTE, minute);
    }

    /**
     * The index equals HOUR_OF_DAY, since the hour adapter runs from 0 to 23.
     */
    public void updateHour(int hour) {
        currentDate.set(Calendar.HOUR_OF_DAY, hour);
    }

    /**
     * Day wheel indexes are zero-based, so index 0 becomes day 1.
     */
    public void updateDay(int day) {
        currentDate.set(Calendar.DAY_OF_MONTH, day + 1);
    }


    /**
     * Updates day wheel. Sets max days according to selected month and year
     */
    public void linkDays() {
        currentDate.set(Calendar.YEAR, minYear + wvYear.getCurrentItem());
        // The day is set to 1 before the month so a lenient Calendar cannot roll over; without
        // this, 31 January switched to February would land in early March.
        currentDate.set(Calendar.DAY_OF_MONTH, 1);
        currentDate.set(Calendar.MONTH, wvMonth.getCurrentItem());

        // For example, February 2024 gives 29, so a previous day 31 (index 30) is clamped to 29
        // (index 28).
        int maxDays = currentDate.getActualMaximum(Calendar.DATE);
        wvDay.setViewAdapter(new NumericWheelAdapter(getContext(), 1, maxDays));
        int day = Math.min(maxDays, wvDay.getCurrentItem() + 1);

        wvDay.setCurrentItem(day - 1);
        currentDate.set(Calendar.DAY_OF_MONTH, wvDay.getCurrentItem() + 1);

    }

    /**
     * Does not move the period wheel, so set the list before calling setCurrentPeriod, which needs
     * it.
     */
    public void setPeriods(List<String> list) {
        this.periods = list;
        if (list == null || list.size() == 0) {
            //时间段不显示
            wvPeriod.setVisibility(View.GONE);
            findViewById(R.id.c78).setVisibility(GONE);

        } else {
            wvPeriod.setVisibility(View.VISIBLE);
            findViewById(R.id.c78).setVisibility(VISIBLE);

            String[] arrs = list.toArray(new String[list.size()]);

            wvPeriod.setViewAdapter(new ArrayWheelAdapter<>(getContext(), arrs));
        }
    }
    public void setCurrentPeriod(String currentPeriod) {
        // A null or unknown value, or no stored list, leaves the wheel where it is.
        if (periods==null || periods.size()<=0 || !periods.contains(currentPeriod)){
            return;
        }
        int index = periods.indexOf(currentPeriod);
        wvPeriod.setCurrentItem(index);
    }

    public String getCurrentPeriod() {
        // Null when no list or an empty list is stored. Otherwise the wheel's item indexes the stored list.
        if (null != periods && !periods.isEmpty()) {
            return periods.get(wvPeriod.getCurrentItem());
        }
        return null;
    }

    /**
     * Only hides or shows the wheels; currentDate keeps its hour and minute either way.
     */
    public void setShowTimePickerBoard(boolean is) {

        if (is) {
            wvHour.setVisibility(VISIBLE);
            wvMinute.setVisibility(VISIBLE);
            //显示中间的时间段
            findViewById(R.id.c1_).setVisibility(VISIBLE);
        } else {
            //不显示时分选择框
            wvHour.setVisibility(GONE);
            wvMinute.setVisibility(GONE);
            //如果没有时分选择框. 最小间隙不显示
            findViewById(R.id.c1_).setVisibility(GONE);
        }
    }


    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setDateChangedListener(OnDateChangedListener changeListener) {
        onDateChangedListener = changeListener;
    }

    public void removeDateChangedListener() {
        onDateChangedListener = null;
    }

    /**
     * Passes the board's own currentDate object rather than a copy, so a listener that mutates it
     * changes the selection.
     */
    public void notifyDateChanged() {
        if (onDateChangedListener != null) {
            onDateChangedListener.onDateChanged(currentDate);
        }
    }

}
