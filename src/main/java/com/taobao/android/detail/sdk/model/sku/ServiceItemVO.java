package com.taobao.android.detail.sdk.model.sku;

import java.util.List;

/** A service that may be bought with the sku (an extended warranty, say), with the services it groups. */
public class ServiceItemVO {
    public String serviceId;
    public String name;
    /** The price in cents. */
    public long priceText;
    public boolean isFree;
    public String extraDisplayText;
    public List<ServiceItemVO> subServiceList;
}
