/*
 * Integer codes for rebate kinds, with -1 meaning no rebate.
 */
package com.taobao.etao.rebate;

import com.android.alibaba.ip.runtime.IpChange;

public class RebateType {

    public static transient volatile IpChange $ipChange;

    public static final int CRAZY_SHOPPINT = 3;
    public static final int SUPER_REBATE = 2;
    public static final int SUPER_SHENG = 5;
    public static final int NO_REBATE = -1;

    /**
     * Unlike the constants above, these two are mutable statics.
     */
    public static int REBATE_TYPE_NORMAL = 0; //普通返利
    public static int REBATE_TYPE_ETAO = 1;

}
