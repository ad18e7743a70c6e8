/*
 * A shop level shown as count icons of the drawable resource resId. Unlike the other records here,
 * it is not Serializable.
 */
package com.cyrarex.mobile.auction.data;

/**
 * 店铺等级：图标与个数
 */
public class ShopLevelDO {

    private int resId;
    private int count;

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
