/*
 * Mutable point with integer x and y and an angle theta, set by the full constructor or left at
 * zero.
 */
package com.taobao.etao.common.dao;

import com.android.alibaba.ip.runtime.IpChange;

public class CommonCircleLocation {

    public static transient volatile IpChange $ipChange;
    public int x;
    public int y;
    public double theta;
    public CommonCircleLocation(double theta, int x, int y) {
        this.theta = theta;
        this.x = x;
        this.y = y;
    }

    public CommonCircleLocation() {
    }
}
