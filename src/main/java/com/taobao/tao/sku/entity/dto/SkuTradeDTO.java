/*
 * Carries what a SKU trade action needs: item and SKU ids, quantity as a long, extra string
 * parameters and chosen service ids.
 */
package com.taobao.tao.sku.entity.dto;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;
import java.util.Map;

public class SkuTradeDTO {

    public static transient volatile /* synthetic */ IpChange $ipChange;
    public String itemId;
    public String skuId;
    public long buyNum;
    public Map<String, String> exParams;
    public List<String> serviceIdList;
    public String skuViewText;// sku浮层的拼接文案
}
