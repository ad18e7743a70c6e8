/*
 * Holds the saving section header's banner image, description image and icon, read from the item's
 * "data" object after the base constructor has run.
 */
package com.taobao.etao.app.home.item;

import com.taobao.sns.json.SafeJSONObject;

/**
 * 主页神器header item信息定义
 */
public class HomeSavingActivityHeaderItem extends HomeBaseItem {
    public String bannerImg;
    public String descImg;
    public String iconImg;

    public HomeSavingActivityHeaderItem(String type, int viewType, SafeJSONObject jsonObject) {
        super(type, viewType, jsonObject);

        SafeJSONObject data= jsonObject.optJSONObject("data");

        bannerImg = data.optString("bannerImg");
        descImg = data.optString("descImg");
        iconImg = data.optString("iconImg");

    }
}
