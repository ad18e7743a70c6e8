/*
 * Two picker modes: date only, or date together with time.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.misc;

/**
 * 日期pick模式
 */
public enum DatePickerMode {
    DATE,
    DATE_AND_TIME
}
