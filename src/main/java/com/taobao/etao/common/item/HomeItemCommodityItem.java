/*
 * Holds one commodity entry, with the constructor copying ten keys of a JSON object into public
 * fields once and adding no other behaviour.
 */
package com.taobao.etao.common.item;

import com.ixvanor.base.safejson.SafeJSONObject;

public class HomeItemCommodityItem {
    public String itemImg;
    public String linkUrl;
    public String logoImg;
    public String title;
    public String iconUrl;
    public boolean soldOut;
    public String couponInfo;
    public String price;
    public String rebateInfo;
    public String estBuyPrice;

    public HomeItemCommodityItem(SafeJSONObject jsonObject){
        itemImg = jsonObject.optString("itemImg");
        linkUrl = jsonObject.optString("linkUrl");
        logoImg = jsonObject.optString("logoImg");
        title = jsonObject.optString("title");
        iconUrl = jsonObject.optString("iconUrl");
        soldOut = jsonObject.optBoolean("soldOut");
        couponInfo = jsonObject.optString("couponInfo");
        // These two keys differ from their field names: price reads "priceTxt" and rebateInfo
        // reads "rebateTxt".
        price = jsonObject.optString("priceTxt");
        rebateInfo = jsonObject.optString("rebateTxt");
        estBuyPrice = jsonObject.optString("estBuyPrice");
    }
}
