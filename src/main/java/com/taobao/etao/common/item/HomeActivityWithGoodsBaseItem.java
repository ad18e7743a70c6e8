/*
 * Declares the shared fields of a home-page activity entry that carries goods, such as banner,
 * time window, brand details, tag image size and the goods list. The constructor only forwards to
 * the base class, so every field here keeps its initial value until other code sets it.
 */
package com.taobao.etao.common.item;

import com.ixvanor.base.safejson.SafeJSONObject;

import java.util.ArrayList;
import java.util.List;

public abstract class HomeActivityWithGoodsBaseItem extends HomeBaseItem {
    public String banner;
    public long startTime;
    public long endTime;
    public String desc;
    public String itemCount;
    public String activityType;
    public String activitySrc;

    // 活动打标相关
    public String tagImg;
    public int tagWidth;
    public int tagHeight;

    public String brandName;
    public String brandSecondLine;
    public String logoUrl;
    public int brandActivityId;

    /**
     * Both lists start empty rather than null, so they can be iterated even when nothing was
     * filled in; itemList starts with capacity 0.
     */
    public List<HomeItemCommodityItem> itemList = new ArrayList<HomeItemCommodityItem>(0);
    
    public String id;
    public List<String> superCouponList = new ArrayList<String>();

    public HomeActivityWithGoodsBaseItem(String uuid, int position, SafeJSONObject json) {
        super(uuid, position, json);
    }

}
