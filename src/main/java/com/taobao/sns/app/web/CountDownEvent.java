/*
 * Event object holding one int, reqTime, which is 0 until set.
 */
package com.taobao.sns.app.web;

import com.android.alibaba.ip.runtime.IpChange;

public class CountDownEvent {
    public static transient volatile IpChange $ipChange;
    public int reqTime;
}
