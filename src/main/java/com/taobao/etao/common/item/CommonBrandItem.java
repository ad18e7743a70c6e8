/*
 * Parses a brand card from the nested data object into display strings. Several fields take keys
 * under other names: promotionText fills benefit, itemCountText fills desc, logo fills brandImg
 * and entranceText fills buttonText.
 */
package com.taobao.etao.common.item;

import com.ixvanor.base.safejson.SafeJSONObject;

public class CommonBrandItem extends CommonBaseItem{
    public String img;
    public String brandImg;
    public String title;
    public String desc;
    public String benefit;
    public String src;
    public String buttonText;

    public CommonBrandItem(String type, int viewType, SafeJSONObject rawData) {
        super(type, viewType, rawData);
        rawData = rawData.optJSONObject("data");
        title = rawData.optString("title");
        benefit = rawData.optString("promotionText");
        desc = rawData.optString("itemCountText");
        img = rawData.optString("img");
        brandImg = rawData.optString("logo");
        src = rawData.optString("src");
        buttonText = rawData.optString("entranceText");
    }
}
