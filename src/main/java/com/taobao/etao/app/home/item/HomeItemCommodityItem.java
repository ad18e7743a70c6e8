/*
 * Copies the product fields of one saving-activity entry from its JSON object in the constructor.
 * Each field is read by name with no check here, so a missing key leaves whatever optString or
 * optBoolean returns for it.
 */
package com.taobao.etao.app.home.item;

import com.taobao.sns.json.SafeJSONObject;

/**
 * One product of a saving activity, read from its JSON object.
 */
public class HomeItemCommodityItem {
    public String itemImg;
    public String linkUrl;
    public String iconUrl;
    public String promotionPrice;
    public String rebatePrice;
    public String rebatePriceDesc;
    public boolean soldOut;

    public HomeItemCommodityItem(SafeJSONObject jsonObject) {
        itemImg = jsonObject.optString("itemImg");
        linkUrl = jsonObject.optString("linkUrl");
        iconUrl = jsonObject.optString("iconUrl");
        promotionPrice = jsonObject.optString("promotionPrice");
        rebatePrice = jsonObject.optString("rebatePrice");
        rebatePriceDesc = jsonObject.optString("rebatePriceDesc");
        soldOut = jsonObject.optBoolean("soldOut");
    }
}
