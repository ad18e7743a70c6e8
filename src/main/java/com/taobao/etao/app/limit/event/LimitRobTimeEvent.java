/*
 * Plain holder for the outcome of a time-slot request: a success flag and the parsed result, both
 * public and left unset by the constructor.
 */
package com.taobao.etao.app.limit.event;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.app.limit.item.LimitRobTimeResult;

public class LimitRobTimeEvent {
    public static transient volatile IpChange $ipChange;
    public boolean isReqSuccess;
    public LimitRobTimeResult robTimeResult;

    public LimitRobTimeEvent() {
    }
}
