/*
 * A serializable data object for one promotion. Each field has a getter and a setter and there is
 * no logic. Every value is kept as a string except canApply.
 */
package com.alibaba.android.cart.kit.extra.promotion.model;

import java.io.Serializable;

/**
 * One promotion (bonus or coupon) of a shop, as the promotion query answers it.
 */
public class PromotionInfo implements Serializable {

    /**
     * These fields carry the same names as the parameters of GetShopBonusRequest.
     */
    private String activityId;
    private String sellerId;
    /** "1" bonus, otherwise coupon. */
    private String type;
    private String desc;
    /**
     * The fee, validity and owned count stay as text as received; nothing here parses them.
     */
    private String discountFee;
    private String validTime;
    private String ownNum;
    /**
     * Stays false until set.
     */
    private boolean canApply;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDiscountFee() {
        return discountFee;
    }

    public void setDiscountFee(String discountFee) {
        this.discountFee = discountFee;
    }

    public String getValidTime() {
        return validTime;
    }

    public void setValidTime(String validTime) {
        this.validTime = validTime;
    }

    public String getOwnNum() {
        return ownNum;
    }

    public void setOwnNum(String ownNum) {
        this.ownNum = ownNum;
    }

    public boolean isCanApply() {
        return canApply;
    }

    public void setCanApply(boolean canApply) {
        this.canApply = canApply;
    }
}
