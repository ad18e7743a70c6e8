/*
 * Single-method callback that hands the implementer a string taken from an SMS.
 */
package com.ali.user.mobile.app.util;

/**
 * AutoReadSmsCheckCode 从收到的短信中读出校验码后回调
 */
public interface AutoReadSmsCheckCodeCallBack {

    void OnAutoReadSms(String sms);
}
