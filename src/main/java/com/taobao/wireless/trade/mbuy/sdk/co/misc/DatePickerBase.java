package com.taobao.wireless.trade.mbuy.sdk.co.misc;

/** What a date picker panel shows: its title, the range to pick from, the picked date (-1 for none) and the mode. */
public class DatePickerBase {
    private String title;
    private long beginDate;
    private long endDate;
    private long selectedDate;
    private DatePickerMode datePickerMode;

    public DatePickerBase(String title, long beginDate, long endDate, long selectedDate, DatePickerMode mode) {
        this.title = title;
        this.beginDate = beginDate;
        this.endDate = endDate;
        this.selectedDate = selectedDate;
        this.datePickerMode = mode;
    }

    public String getTitle() {
        return title;
    }

    public long getBeginDate() {
        return beginDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public long getSelectedDate() {
        return selectedDate;
    }

    public DatePickerMode getDatePickerMode() {
        return datePickerMode;
    }
}
