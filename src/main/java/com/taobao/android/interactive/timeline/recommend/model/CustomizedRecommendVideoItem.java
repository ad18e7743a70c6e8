/*
 * Flat data for one recommended video, covering its item, cover, video, size and price fields, all
 * stored as strings. It is the element type of ItemDetailRecommendData.recommend and implements
 * the player's IDWObject type.
 */
package com.taobao.android.interactive.timeline.recommend.model;

import com.taobao.avplayer.core.IDWObject;

public class CustomizedRecommendVideoItem implements IDWObject {
    public String itemId;
    public String title;
    public String coverUrl;
    public String itemPicUrl;
    public String reservePrice;
    public String detailUrl;
    public String height;
    public String width;
    public String videoId;
    public String videoUrl;
    public String trackInfo;
    public String dimension;
    public String price;
    public String sellerId;
    public String sold;
    public String salePrice;
    public String bizCode;
}
