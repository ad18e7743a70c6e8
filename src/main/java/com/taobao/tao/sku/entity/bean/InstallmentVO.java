/*
 * Plain data holder for one installment option: the number of periods, a title and subtitle,
 * whether it can be chosen, a ratio and a coupon marker.
 */
package com.taobao.tao.sku.entity.bean;

import com.android.alibaba.ip.runtime.IpChange;

//分期付款slide
public class InstallmentVO  {

    public static transient volatile /* synthetic */ IpChange $ipChange;
    /**
     * 分期数
     */
    public int count;
    /**
     * 主标题
     */
    public String title;
    /**
     * 副标题
     */
    public String subTitle;
    /**
     * 是否可以点击
     */
    public boolean canSelect;

    public double ratio;

    /**
     * 券标识
     */
    public String coupon;

}
