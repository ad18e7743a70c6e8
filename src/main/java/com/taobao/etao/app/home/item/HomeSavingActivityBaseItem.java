/*
 * Parses a saving activity row in its constructor. The base gets only the type and view type. The
 * fields and the product list come from the nested "data" object, and each product is read through
 * HomeItemCommodityItem.
 */
package com.taobao.etao.app.home.item;

import com.taobao.sns.json.SafeJSONArray;
import com.taobao.sns.json.SafeJSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A saving activity of one or more brands: its banner, brand, description, link and the products
 * shown under it, read from the row's "data" object.
 */
public class HomeSavingActivityBaseItem extends HomeBaseItem {
    public String id;
    public String banner;
    public String logoUrl;
    public String brandName;
    public String brandSecondLine;
    public String desc;
    public String activitySrc;
    public String itemCount;
    public String itemCountDesc;
    /**
     * Starts empty and is only appended to, in the JSON array's order.
     */
    public List<HomeItemCommodityItem> itemList = new ArrayList<>();

    public HomeSavingActivityBaseItem(String type, int viewType, SafeJSONObject jsonObject) {
        super(type, viewType, jsonObject);
        SafeJSONObject data = jsonObject.optJSONObject("data");
        id = data.optString("id");
        banner = data.optString("banner");
        logoUrl = data.optString("logoUrl");
        brandName = data.optString("brandName");
        brandSecondLine = data.optString("brandSecondLine");
        desc = data.optString("desc");
        activitySrc = data.optString("activitySrc");
        itemCount = data.optString("itemCount");
        itemCountDesc = data.optString("itemCountDesc");
        // Each array element becomes one HomeItemCommodityItem in order, so an "itemList" of three
        // objects yields an itemList of size three.
        SafeJSONArray items = data.optJSONArray("itemList");
        for (int i = 0; i < items.length(); i++) {
            itemList.add(new HomeItemCommodityItem(items.optJSONObject(i)));
        }
    }
}
