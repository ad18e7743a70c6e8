/*
 * Plain data holder for one service option: its id, name and price text, plus flags for free,
 * checked and checkable.
 */
package com.taobao.tao.sku.entity.bean;

import com.android.alibaba.ip.runtime.IpChange;

public class ServiceUnitVO {

    public static transient volatile /* synthetic */ IpChange $ipChange;

    public String serviceId;

    public String name;

    public String priceText;

    public boolean isFree;

    public boolean checked;

    public boolean canCheck;
}
