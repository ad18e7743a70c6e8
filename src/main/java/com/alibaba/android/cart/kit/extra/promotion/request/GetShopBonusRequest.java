/*
 * An MTOP request data object whose public fields are the request parameters. The private
 * constants name the API and its version, and flag that the call needs ecode and a session.
 */
package com.alibaba.android.cart.kit.extra.promotion.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Takes a shop bonus (promotion type "1") for the signed-in user; the coupon take request is its
 * sibling.
 */
public class GetShopBonusRequest implements IMTOPDataObject {

    private static final String API_NAME = "mtop.shop.getshopbonus";
    private static final String VERSION = "1.0";
    private static final boolean NEED_ECODE = true;
    private static final boolean NEED_SESSION = true;

    /**
     * Public, yet also exposed through accessors, so it can be filled either way.
     */
    public String sellerId;

    public String activityId;

    public String sid;

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
