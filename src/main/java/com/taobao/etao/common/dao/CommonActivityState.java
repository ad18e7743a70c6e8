/*
 * Integer codes for a shopping activity's state: unknown, upcoming, running and ended, numbered 0
 * to 3.
 */
package com.taobao.etao.common.dao;

import com.android.alibaba.ip.runtime.IpChange;

public class CommonActivityState {

    public static transient volatile IpChange $ipChange;
    //未知类型
    public static final int SHOPPING_DEFAULT = 0;

    //准备
    public static final int SHOPPING_FUTURE = 1;

    //开始
    public static final int SHOPPING_PROCESS = 2;

    //结束
    public static final int SHOPPING_END = 3;

}
