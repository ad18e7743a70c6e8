/*
 * Lays out year, month, day, hour, minute and optional period wheels from one inflated layout and
 * keeps a Calendar in step with them. Callers set bounds with setMinDate and setMaxDate, then call
 * setCurrentDate, which clamps the value and rebuilds every wheel through updateWheels. Wheel
 * change listeners write each new position into currentDate and call notifyDateChanged. Year and
 * month changes go through linkDays, so the day wheel matches the month length. When the month or
 * day wheel stops scrolling, the selection is pulled back inside the bounds.
 */
package com.taobao.android.purchase.kit.view.widget;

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
    /**
     * Wheel index 0 to 11 matches Calendar.MONTH, which is zero-based, while the labels read 1 to
     * 12.
     */
    private final String[] months = new String[]{"1", "2", "3", "4", "5", "6",
            "7", "8", "9", "10", "11", "12"};

    private WheelView wvMonth;
    private WheelView wvYear;
    private WheelView wvDay;
    private WheelView wvHour;
    private WheelView wvMinute;
    private WheelView wvPeriod;

    /**
     * Range of the year wheel, whose item index is the year minus minYear, so with the default
     * 1900 is index 0 until setMinDate changes it.
     */
    private int minYear = 1900;
    private int maxYear = 2030;

    /**
     * currentDate is the selection that getCurrentDate and the listener see; tmpDate is scratch
     * space that setCurrentDate uses to clamp a value and feed updateWheels.
     */
    private Calendar currentDate;
    private Calendar tmpDate;
    private Calendar minDate;
    private Calendar maxDate;

    private List<String> periods;

    private OnDateChangedListener onDateChangedListener;

    public DatePickerBoard(Context context) {
        super(context);
        init(context);
    }

    public DatePickerBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 最小日期
     *
     * @param date 毫秒的UNIX TIME
     */
    public void setMinDate(long date) {
        // Also moves minYear, which shifts every year-wheel index. The year wheel is rebuilt only
        // in updateWheels, and linkDays adds minYear to the wheel index, so call this before
        // setCurrentDate to keep the two in agreement.
        minDate = Calendar.getInstance();
        minDate.setTimeInMillis(date);
        minYear = minDate.get(Calendar.YEAR);
    }

    /**
     * 最大日期
     *
     * @param date 毫秒的UNIX TIME
     */
    public void setMaxDate(long date) {
        // Likewise sets maxYear, the top of the year wheel that updateWheels builds.
        maxDate = Calendar.getInstance();
        maxDate.setTimeInMillis(date);
        maxYear = maxDate.get(Calendar.YEAR);
    }

    /**
     * 设置当前日期
     *
     * @param date 毫秒的UNIX TIME
     */
    public void setCurrentDate(long date) {
        tmpDate.setTimeInMillis(date);
        // Out-of-range input is replaced by the bound in both calendars, e.g. a date before
        // minDate shows and stores minDate; an in-range date is already in tmpDate, so only
        // currentDate needs copying.
        if (minDate != null && tmpDate.compareTo(minDate) < 0) {
            currentDate.setTimeInMillis(minDate.getTimeInMillis());
            tmpDate.setTimeInMillis(minDate.getTimeInMillis());
        } else if (maxDate != null && tmpDate.compareTo(maxDate) > 0) {
            currentDate.setTimeInMillis(maxDate.getTimeInMillis());
            tmpDate.setTimeInMillis(maxDate.getTimeInMillis());
        } else {
            currentDate.setTimeInMillis(date);
        }
        updateWheels(tmpDate);
    }

    /**
     * 刷新滚轮
     *
     * @param cal Calendar
     */
    private void updateWheels(Calendar cal) {
        Context context = getContext();

        // 刷新年
        int y = cal.get(Calendar.YEAR);
        // Adapters are recreated on each call so the year range and month length follow the
        // current bounds and date; e.g. minYear 2020 and a 2024 date give year index 4.
        wvYear.setViewAdapter(new NumericWheelAdapter(context, minYear,maxYear));
        wvYear.setCurrentItem(y - minYear);

        // 刷新月
        int m = cal.get(Calendar.MONTH);
        wvMonth.setViewAdapter(new ArrayWheelAdapter<String>(context, months));
        wvMonth.setCurrentItem(m);

        // 刷新日
        int d = cal.get(Calendar.DAY_OF_MONTH);
        // The maximum depends on month and leap year, e.g. February 2024 gives 29, so the day
        // wheel lists 1 to 29 and its index is the day minus 1.
        int max = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        wvDay.setViewAdapter(new NumericWheelAdapter(context, 1, max));
        wvDay.setCurrentItem(d - 1);

        // 刷新小时
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        wvHour.setViewAdapter(new NumericWheelAdapter(context, 0, 23));
        wvHour.setCurrentItem(hour);

        // 刷新分钟
        int min = cal.get(Calendar.MINUTE);
        // The format pads minutes to two digits, so 5 shows as 05.
        wvMinute.setViewAdapter(new NumericWheelAdapter(context, 0, 59, "%02d"));
        wvMinute.setCurrentItem(min);
    }

    public long getCurrentDate() {
        return currentDate.getTimeInMillis();
    }

    private void init(Context context) {
        // The layout must be inflated before the findViewById calls below, because every wheel
        // comes from it; both calendars start at the current time.
        inflate(context, R.layout.w_, this);

        currentDate = Calendar.getInstance();
        tmpDate = Calendar.getInstance();

        wvMonth = (WheelView) findViewById(R.id.fwq);
        wvYear = (WheelView) findViewById(R.id.fws);
        wvDay = (WheelView) findViewById(R.id.fwn);
        wvHour = (WheelView) findViewById(R.id.fwo);
        wvMinute = (WheelView) findViewById(R.id.fwp);
        wvPeriod = (WheelView) findViewById(R.id.fwr);

        wvYear.setVisibleItems(5);
        wvMonth.setVisibleItems(5);
        wvDay.setVisibleItems(5);
        wvHour.setVisibleItems(5);
        wvMinute.setVisibleItems(5);
        wvPeriod.setVisibleItems(5);

        // Year and period wheels are left non-cyclic, so they stop at the ends of their range
        // while the others wrap.
        wvMonth.setCyclic(true);
        wvDay.setCyclic(true);
        wvHour.setCyclic(true);
        wvMinute.setCyclic(true);

        // 更新月改变的时候，更新天
        // 更新年改变的时候，也更新天
        OnWheelChangedListener linkDaysListener = new OnWheelChangedListener() {
            // Year and month share this listener; linkDays rereads both wheels, so it does not
            // matter which one fired.
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                linkDays();
                notifyDateChanged();
            }
        };

        // 更新天改变的时候,更新当前日期
        OnWheelChangedListener dayListener = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDay(newValue);
                notifyDateChanged();
            }
        };

        // 更新小时改变的时候,更新当前日期
        OnWheelChangedListener hourListener = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateHour(newValue);
                notifyDateChanged();
            }
        };

        // 更新分钟改变的时候,更新当前日期
        OnWheelChangedListener minuteListener = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateMinute(newValue);
                notifyDateChanged();
            }
        };

        // 更新小时改变的时候,更新当前日期
        wvHour.addChangingListener(hourListener);

        // 更新分钟改变的时候,更新当前日期
        wvMinute.addChangingListener(minuteListener);

        wvYear.addChangingListener(linkDaysListener);
        wvMonth.addChangingListener(linkDaysListener);
        wvDay.addChangingListener(dayListener);

        // Only the month and day wheels validate when scrolling stops; the changing listeners
        // above run on every step without any bounds check.
        OnWheelScrollListener dayScrollListener = new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {

            }

            public void onScrollingFinished(WheelView wheel) {
                validateDays();
            }
        };
        OnWheelScrollListener monthScrollListener = new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {

            }

            public void onScrollingFinished(WheelView wheel) {
                validateMonths();
            }
        };
        wvMonth.addScrollingListener(monthScrollListener);
        wvDay.addScrollingListener(dayScrollListener);
    }

    /**
     * 校验月份
     */
    public void validateMonths() {
        // 处于最小值
        if (minDate != null && currentDate.compareTo(minDate) < 0) {
            // The comparison is on the whole instant, so the month snaps to minDate's month only
            // when the full date and time are earlier; the day is then checked by validateDays.
            int m = minDate.get(Calendar.MONTH);
            wvMonth.setCurrentItem(m, true);
            currentDate.set(Calendar.MONTH, m);
        } else if (maxDate != null && currentDate.compareTo(maxDate) > 0) {
            int m = maxDate.get(Calendar.MONTH);
            wvMonth.setCurrentItem(m, true);
            currentDate.set(Calendar.MONTH, m);
        }

        validateDays();
    }

    /**
     * 校验天
     */
    public void validateDays() {
        // 处于最小值
        if (minDate != null && currentDate.compareTo(minDate) < 0) {
            // Only the day wheel is moved here, animated, to index day minus 1; currentDate is not
            // set directly in this method.
            int d = minDate.get(Calendar.DAY_OF_MONTH);
            wvDay.setCurrentItem(d - 1, true);
        } else if (maxDate != null && currentDate.compareTo(maxDate) > 0) {
            int d = maxDate.get(Calendar.DAY_OF_MONTH);
            wvDay.setCurrentItem(d - 1, true);
        }
    }

    public void updateMinute(int value) {
        currentDate.set(Calendar.MINUTE, value);
    }

    public void updateHour(int value) {
        currentDate.set(Calendar.HOUR_OF_DAY, value);
    }

    public void updateDay(int value) {
        // The wheel index is zero-based, so index 0 becomes day 1.
        currentDate.set(Calendar.DAY_OF_MONTH, value + 1);
    }

    public void linkDays() {
        currentDate.set(Calendar.YEAR, minYear + wvYear.getCurrentItem());
        // The day is set to 1 before the month so a lenient Calendar cannot roll over: moving 31
        // January to February with day 31 kept would land in March.
        currentDate.set(Calendar.DAY_OF_MONTH, 1);
        currentDate.set(Calendar.MONTH, wvMonth.getCurrentItem());

        int max = currentDate.getActualMaximum(Calendar.DATE);
        wvDay.setViewAdapter(new NumericWheelAdapter(getContext(), 1, max));
        // Keeps the chosen day when it fits and otherwise takes the month's last day, e.g. day 31
        // in a 30-day month becomes 30, index 29.
        int d = Math.min(max, wvDay.getCurrentItem() + 1);
        wvDay.setCurrentItem(d - 1);
        // Writes the clamped day back, since it was reset to 1 above.
        currentDate.set(Calendar.DAY_OF_MONTH, wvDay.getCurrentItem() + 1);
    }

    /**
     * 设置时段 可以是分段的时间段,也可以是其他任意信息.如[上午,下午,晚上,深夜]
     *
     * @param periods 时段信息
     */
    public void setPeriods(List<String> periods) {
        this.periods = periods;
        // 刷新时段
        if (periods == null || periods.size() == 0) {
            wvPeriod.setVisibility(GONE);
            // The view with this id is hidden and shown together with the period wheel.
            findViewById(R.id.c5p).setVisibility(GONE);
        } else {
            wvPeriod.setVisibility(VISIBLE);
            findViewById(R.id.c5p).setVisibility(VISIBLE);
            // Wheel item order follows list order, which setCurrentPeriod and getCurrentPeriod
            // rely on when mapping between index and string.
            String[] proArray = new String[periods.size()];
            proArray = periods.toArray(proArray);
            wvPeriod.setViewAdapter(new ArrayWheelAdapter<String>(getContext(), proArray));
        }
    }

    public void setCurrentPeriod(String period) {
        if (periods == null || periods.size() <= 0) {
            return;
        }
        // A period not in the list leaves the wheel where it is.
        if (periods.contains(period)) {
            int index = periods.indexOf(period);
            wvPeriod.setCurrentItem(index);
        }
    }

    public String getCurrentPeriod() {
        // Null when periods were never set or are empty.
        return periods != null && !periods.isEmpty() ? periods.get(wvPeriod.getCurrentItem()) : null;
    }

    /**
     * 是否显示时间选择器
     *
     */
    public void setShowTimePickerBoard(boolean show) {
        // Only visibility changes; hour and minute stay in currentDate whether the wheels are
        // shown or not.
        if (show) {
            wvHour.setVisibility(VISIBLE);
            wvMinute.setVisibility(VISIBLE);
            findViewById(R.id.bzo).setVisibility(VISIBLE);
        } else {
            wvHour.setVisibility(GONE);
            wvMinute.setVisibility(GONE);
            findViewById(R.id.bzo).setVisibility(GONE);
        }
    }

    /**
     * 设置日期改变监听
     *
     * @param l OnDateChangedListener
     */
    public void setDateChangedListener(OnDateChangedListener l) {
        onDateChangedListener = l;
    }

    /**
     * 删除日期改变监听
     */
    public void removeDateChangedListener() {
        onDateChangedListener = null;
    }

    /**
     * 通知日期改变
     */
    public void notifyDateChanged() {
        if (onDateChangedListener != null) {
            // Passes the live currentDate, not a copy, so a listener that changes it changes the
            // board's selection.
            onDateChangedListener.onDateChanged(currentDate);
        }
    }

    /**
     * 日期改变监听
     */
    public interface OnDateChangedListener {
        void onDateChanged(Calendar calendar);
    }
}
