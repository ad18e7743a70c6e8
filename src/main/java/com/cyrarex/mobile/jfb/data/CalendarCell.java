/*
 * Display state for one sign-in calendar cell: day number, today flag, and text and background
 * colours as ints.
 */
package com.cyrarex.mobile.jfb.data;

/**
 * 集分宝签到日历的一个格子
 */
public class CalendarCell {

    /**
     * day is an Integer, so unlike the other fields it can be null; the colours default to 0 until
     * set.
     */
    private Integer day;
    private boolean today;
    private int frontColor;
    private int backgroundColor;

    public Integer getDay() {
        return day;
    }

    public void setDay(Integer day) {
        this.day = day;
    }
    public boolean isToday() {
        return today;
    }

    public void setToday(boolean today) {
        this.today = today;
    }
    public int getFrontColor() {
        return frontColor;
    }

    public void setFrontColor(int frontColor) {
        this.frontColor = frontColor;
    }
    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
}
