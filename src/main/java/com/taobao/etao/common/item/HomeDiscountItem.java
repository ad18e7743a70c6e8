/*
 * Reads a discounted product entry for the home page from the data child of a JSON node. Every
 * field is a direct string copy of the key with the same name, so adding a field means adding a
 * matching optString call; no value is formatted or checked here.
 */
package com.taobao.etao.common.item;

import com.ixvanor.base.safejson.SafeJSONObject;

public class HomeDiscountItem extends HomeBaseItem {
    /**
     * Code strings for the three user types; no field in this class is compared with them.
     */
    public static final String USER_TYPE_TAOBAO = "0";
    public static final String USER_TYPE_TMALL = "1";
    public static final String USER_TYPE_JHS = "2";

    public String itemId;
    public String itemImg;
    public String discountText;
    public String title;
    public String double11v88;
    public String couponText;
    public String rebateText;
    public String priceText;
    public String estBuyPrice;
    public String soldText;
    public String url;
    public String itemType;
    public String itemPriceType;
    public String freePostText;
    public String couponValue;
    public String reduceItemType;

    public HomeDiscountItem(String uuid, int position, SafeJSONObject json) {
        super(uuid, position, json);

        // Replaced before any field is read: the base constructor received the outer node, while
        // every field below comes from data.
        json = json.optJSONObject("data");

        itemId = json.optString("itemId");
        itemImg = json.optString("itemImg");
        discountText = json.optString("discountText");
        title = json.optString("title");
        double11v88 = json.optString("double11v88");
        couponText = json.optString("couponText");
        rebateText = json.optString("rebateText");
        priceText = json.optString("priceText");
        estBuyPrice = json.optString("estBuyPrice");
        soldText = json.optString("soldText");
        url = json.optString("url");
        itemType = json.optString("itemType");
        itemPriceType = json.optString("itemPriceType");
        freePostText = json.optString("freePostText");
        couponValue = json.optString("couponValue");
        reduceItemType = json.optString("reduceItemType");
    }
}
