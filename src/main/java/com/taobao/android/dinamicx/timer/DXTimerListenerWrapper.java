/*
 * Plain holder that pairs a DXTimerListener with its interval, repeat count and start time in
 * public mutable fields.
 */
package com.taobao.android.dinamicx.timer;

import com.android.alibaba.ip.runtime.IpChange;

public class DXTimerListenerWrapper {
    public static transient volatile IpChange $ipChange;
    public long interval;
    public int repeatCount;
    public long startTime;
    public DXTimerListener timerListener;
}
