/*
 * Holds one commodity entry parsed from a SafeJSONObject, with every field read once in the
 * constructor. hongbaoDesc is the only derived field: it is HTML-style text built from
 * rebatePriceDesc and rebatePrice.
 */
package com.taobao.etao.app.home.item;

import com.taobao.sns.json.SafeJSONObject;

public class HomeSavingCommodityItem {

    public String itemImg;

    public String linkUrl;

    public String logoImg;

    public String promotionPrice;

    public String rebatePrice;

    public String title;

    public String rebatePriceDesc;

    public String hongbaoDesc;

    public String iconUrl;

    public boolean soldOut;

    public HomeSavingCommodityItem(SafeJSONObject jsonObject) {
        itemImg = jsonObject.optString("itemImg");
        linkUrl = jsonObject.optString("linkUrl");
        logoImg = jsonObject.optString("logoImg");
        promotionPrice = jsonObject.optString("promotionPrice");
        rebatePrice = jsonObject.optString("rebatePrice");
        title = jsonObject.optString("title");
        rebatePriceDesc = jsonObject.optString("rebatePriceDesc");
        // For example, "返" and "3.5" give "返<font color='#f20044'>3.5</font>元", which colours only
        // the amount.
        hongbaoDesc = rebatePriceDesc+"<font color='#f20044'>"+rebatePrice+"</font>"+"元";
        iconUrl = jsonObject.optString("iconUrl");
        soldOut = jsonObject.optBoolean("soldOut");
    }

}
