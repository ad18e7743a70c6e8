/*
 * Parses a flash-sale product, from the nested data object when one is present. Price, rebate and
 * discount strings get a prefix or suffix only when non-empty. Sold-out state comes from comparing
 * sales with total stock, and it decides progress and the two texts before status is checked.
 */
package com.taobao.etao.common.item;

import android.text.TextUtils;

import com.ixvanor.base.safejson.SafeJSONObject;

public class CommonLimitRobItem extends CommonBaseItem {
    public String img;
    public String title;
    public String subTitle;
    public String src;
    public String curPrice;//现价
    public String oriPrice;//原价
    public String rebatePrice;//返利
    public String discountTxt;
    public int sales;
    public int total;
    public boolean isBest;
    public boolean isSoldOut;
    public String status;
    public String double11;
    public int progress;
    public String couponValue;
    public String reduceItemType;
    public String rebateText;
    public String processText;
    public String actionText;
    public String itemId;
    public String couponInfo;

    public CommonLimitRobItem(String type, int viewType, SafeJSONObject rawData) {
        super(type, viewType, rawData);
        if (rawData.has("data")) {
            rawData = rawData.optJSONObject("data");
        }
        this.itemId = rawData.optString("itemId");
        this.img = rawData.optString("itemImg");
        this.title = rawData.optString("title");
        this.subTitle = rawData.optString("subtitle");
        this.src = rawData.optString("itemLink");
        this.curPrice = rawData.optString("estBuyPriceTxt");
        // The prefix is added only to non-empty values, so a missing price stays empty; e.g. 59.9
        // becomes 到手约¥59.9.
        if (!TextUtils.isEmpty(this.curPrice)) this.curPrice = "到手约¥" + this.curPrice;
        // The JSON key is read with the spelling currentPirce.
        this.oriPrice = rawData.optString("currentPirce");
        if (!TextUtils.isEmpty(this.oriPrice)) this.oriPrice = "¥" + this.oriPrice;
        this.discountTxt = rawData.optString("discountTxt");
        if (!TextUtils.isEmpty(this.discountTxt)) this.discountTxt = this.discountTxt + "折";
        // double11 is the type field of a nested object, not a plain string key.
        this.double11 = rawData.optJSONObject("double11").optString("type");
        this.rebatePrice = rawData.optString("rebatePrice");
        if (!TextUtils.isEmpty(this.rebatePrice)) this.rebatePrice = "约返" + this.rebatePrice;
        this.sales = rawData.optInt("sales");
        this.total = rawData.optInt("totalStock");
        String isBest = rawData.optString("isBest");
        this.isBest = TextUtils.equals("1", isBest);
        // 已经售完的商品,或者已经抢完的商品要进度为100%
        this.isSoldOut = this.sales >= this.total;
        this.status = rawData.optString("status");
        this.progress = rawData.optInt("saleProgress");
        this.couponValue = rawData.optString("couponValue");
        this.reduceItemType = rawData.optString("reduceItemType");
        this.rebateText = rawData.optString("rebateText");

        // Sold out takes precedence over status 3; e.g. sales 50 and total 50 give progress 100
        // and sold-out texts even when status is 3. If both are 0 because the keys are absent,
        // sales >= total still holds and the item shows as sold out.
        if (this.isSoldOut) {
            this.progress = 100;
            this.processText = "商品已售罄";
            this.actionText = "已抢光";
        } else if (TextUtils.equals("3",this.status)){
            this.progress = 0;
            this.processText = "未开始";
            this.actionText = "未开始";
        }else {
            this.actionText = "马上抢";
            // e.g. sales 12 gives 已抢12件.
            this.processText = "已抢" + sales + "件";
        }
        this.couponInfo = rawData.optString("couponInfo");
    }
}
