/*
 * Serializable shop record carried by AuctionResult. It holds ids, display text and images, three
 * float scores, a rate value with its describing text, and three item counts. Every field is set
 * and read as is; nothing here checks ranges or derives one value from another.
 */
package com.cyrarex.mobile.auction.data;

import java.io.Serializable;

/**
 * 店铺信息与评分
 */
public class ShopDO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * shopId and sellerId are separate ids and are both kept as longs.
     */
    private long shopId;
    private long sellerId;
    private String title;
    private String logo;
    private String name;
    /**
     * The three scores are floats, and no range is enforced on them.
     */
    private float descScore;
    private float serviceScore;
    private float deliveryScore;
    /**
     * rate is a number, kept apart from goodRateDesc, which is text.
     */
    private int rate;
    private String goodRateDesc;
    /**
     * Whole-number counts of new, promoted and hot items.
     */
    private int newAuctionAmount;
    private int promotionAmount;
    private int hotAmount;
    /**
     * picUrl is another image string, separate from logo.
     */
    private String picUrl;

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }
    public long getSellerId() {
        return sellerId;
    }

    public void setSellerId(long sellerId) {
        this.sellerId = sellerId;
    }
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    public float getDescScore() {
        return descScore;
    }

    public void setDescScore(float descScore) {
        this.descScore = descScore;
    }
    public float getServiceScore() {
        return serviceScore;
    }

    public void setServiceScore(float serviceScore) {
        this.serviceScore = serviceScore;
    }
    public float getDeliveryScore() {
        return deliveryScore;
    }

    public void setDeliveryScore(float deliveryScore) {
        this.deliveryScore = deliveryScore;
    }
    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }
    public String getGoodRateDesc() {
        return goodRateDesc;
    }

    public void setGoodRateDesc(String goodRateDesc) {
        this.goodRateDesc = goodRateDesc;
    }
    public int getNewAuctionAmount() {
        return newAuctionAmount;
    }

    public void setNewAuctionAmount(int newAuctionAmount) {
        this.newAuctionAmount = newAuctionAmount;
    }
    public int getPromotionAmount() {
        return promotionAmount;
    }

    public void setPromotionAmount(int promotionAmount) {
        this.promotionAmount = promotionAmount;
    }
    public int getHotAmount() {
        return hotAmount;
    }

    public void setHotAmount(int hotAmount) {
        this.hotAmount = hotAmount;
    }
    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
