package com.taobao.android.purchase.ext.event.panel.datepicker;

/**
 * What the date panel shows: its title, the first and last date that may be picked, the date picked so far (-1 for
 * none) and whether the time is picked too.
 */
public class DatePickerBase {
    private final String mTitle;
    private final long mBeginDate;
    private final long mEndDate;
    private final long mSelectedDate;
    private final DatePickerMode mDatePickerMode;

    public DatePickerBase(String title, long beginDate, long endDate, long selectedDate, DatePickerMode mode) {
        mTitle = title;
        mBeginDate = beginDate;
        mEndDate = endDate;
        mSelectedDate = selectedDate;
        mDatePickerMode = mode;
    }

    public String getTitle() {
        return mTitle;
    }

    public long getBeginDate() {
        return mBeginDate;
    }

    public long getEndDate() {
        return mEndDate;
    }

    public long getSelectedDate() {
        return mSelectedDate;
    }

    public DatePickerMode getDatePickerMode() {
        return mDatePickerMode;
    }
}
