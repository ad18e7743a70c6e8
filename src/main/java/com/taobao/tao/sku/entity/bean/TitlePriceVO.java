package com.taobao.tao.sku.entity.bean;

import com.android.alibaba.ip.runtime.IpChange;

/**
 * Plain holder where prices and colors stay as unparsed strings.
 */
public class TitlePriceVO  {

    public static transient volatile /* synthetic */ IpChange $ipChange;
    public String price; //主标题 播发价格
    public String priceColor; //主标题颜色值 十六进制 播发价格
    public String monetary; //主标题货币符号 播发价格
    public String priceName; //主标题名称 播发价格
    public String subPrice; //副标题 原价
    public String subMonetary; // 副标题货币符号 原价
    public String subPriceName; // 副标题名称 原价
    public String subTitleColor; //副标题颜色值

}
