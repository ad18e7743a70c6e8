/*
 * Integer codes for rebate items. 0 and 1 choose rebate or coupon at the second level; the
 * third-level codes name the rebate kind, with -1 meaning unknown. The fields are not final, so
 * any assignment changes them for every reader.
 */
package com.taobao.etao.common.dao;

import com.android.alibaba.ip.runtime.IpChange;

public class CommonRebateType {

    public static transient volatile IpChange $ipChange;
    //二级类型判断
    //返利
    public static int REBATE_ITEM_TYPE_REBATE = 0;
    //返券
    public static int REBATE_ITEM_TYPE_REDUCE = 1;

    //三级类型判断
    //正常返（pid）
    public static int REBATE_TYPE_NORMAL = 0;
    //超级返（超级pid）
    public static int REBATE_TYPE_SUPER = 2;
    //淘客返（不是淘宝的商品）
    public static int REBATE_TYPE_NOT_ETAO = -2;
    //优惠券返
    //正在返或者结束返
    public static int REBATE_TYPE_ETAO = 1;
    //还没有开始返
    public static int REBATE_TYPE_COUPON = 6;
    //超级省（as com.taobao.etao.rebate.RebateType.SUPER_SHENG）
    public static int REBATE_TYPE_SHENG = 5;

    //未知类型
    public static int REBATE_TYPE_NONE = -0x1;

}
