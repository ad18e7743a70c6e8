package com.taobao.android.purchase.ext.event.panel.datepicker;

/**
 * 选择器模式枚举
 */
public enum  DatePickerMode{
    /**
     * 仅日期选择器模式
     */
    DATE,
    /**
     * 日期 + 时间 选择器模式
     */
    DATE_AND_TIME;
}
