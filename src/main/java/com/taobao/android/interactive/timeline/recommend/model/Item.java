/*
 * Plain item data with its price, promotion and source fields stored as strings.
 */
package com.taobao.android.interactive.timeline.recommend.model;

public class Item {

    public String picUrl;
    public String promotionPic;
    public String promotionPicWidth;
    public String promotionPicHeight;
    public String promotionTitle;
    public String targetUrl;
    public String itemId;
    public String price;
    public String promotionPrice;
    /**
     * PromotionIcon is an inner, non-static class, so each icon holds a reference to its Item and
     * can only be created through one. This initializer makes sure a new Item never starts with a
     * null icon.
     */
    public PromotionIcon promotionIcon =new  PromotionIcon();
    public String bizType;
    public String itemName;
    public String sourceId;
    public String sourceType;

    public class PromotionIcon {
        public int picWidth;
        public int  picHeight;
        public String pic;
    }
}
