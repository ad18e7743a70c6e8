/*
 * Carries a recommended item through its life: first only its id, then its detail once that is
 * loaded, then whether the user collected it. isEmpty tells a loaded item from an unloaded one by
 * its title and main image. Equality and the hash use only the id, so an item matches its later,
 * filled copy.
 */
package com.taobao.message.uibiz.chat.goodsrecommend.model;

import android.text.TextUtils;

/**
 * A recommended item of the shop: its id first, the detail (title, pictures, prices) once loaded,
 * and whether the user collected it. Two items with the same id are the same item.
 */
public class GoodsItem {

    /**
     * This is the only field that takes part in equals and hashCode.
     */
    private long goodsItemId;
    private String goodsItemTitle;
    private String goodsItemUrl;
    private String mainImageUrl;
    private String iconImageUrl;
    /**
     * Prices are kept as the Strings they arrive as, not parsed into numbers.
     */
    private String nowPrice;
    private String originPrice;
    private String recommendInfo;
    private boolean collected;

    public long getGoodsItemId() {
        return goodsItemId;
    }

    public void setGoodsItemId(long goodsItemId) {
        this.goodsItemId = goodsItemId;
    }

    public String getGoodsItemTitle() {
        return goodsItemTitle;
    }

    public void setGoodsItemTitle(String goodsItemTitle) {
        this.goodsItemTitle = goodsItemTitle;
    }

    public String getGoodsItemUrl() {
        return goodsItemUrl;
    }

    public void setGoodsItemUrl(String goodsItemUrl) {
        this.goodsItemUrl = goodsItemUrl;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public void setMainImageUrl(String mainImageUrl) {
        this.mainImageUrl = mainImageUrl;
    }

    public String getIconImageUrl() {
        return iconImageUrl;
    }

    public void setIconImageUrl(String iconImageUrl) {
        this.iconImageUrl = iconImageUrl;
    }

    public String getNowPrice() {
        return nowPrice;
    }

    public void setNowPrice(String nowPrice) {
        this.nowPrice = nowPrice;
    }

    public String getOriginPrice() {
        return originPrice;
    }

    public void setOriginPrice(String originPrice) {
        this.originPrice = originPrice;
    }

    public String getRecommendInfo() {
        return recommendInfo;
    }

    public void setRecommendInfo(String recommendInfo) {
        this.recommendInfo = recommendInfo;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    /**
     * True while the item's detail has not been loaded yet.
     */
    public boolean isEmpty() {
        // True only when both are empty: a null title with an empty image URL gives true, but a
        // title with no image gives false.
        return TextUtils.isEmpty(goodsItemTitle) && TextUtils.isEmpty(mainImageUrl);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof GoodsItem)) {
            return false;
        }
        return goodsItemId == ((GoodsItem) o).goodsItemId;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XOR of its two halves, as Long.hashCode does. Id 1
        // gives 1, and id 4294967296 (2^32) also gives 1, but equals still tells the two apart.
        return (int) (goodsItemId ^ (goodsItemId >>> 32));
    }
}
