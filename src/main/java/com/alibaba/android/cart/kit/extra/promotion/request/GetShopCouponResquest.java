package com.alibaba.android.cart.kit.extra.promotion.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request parameters for the shop coupon call; the fields are public and also exposed through
 * plain getters and setters.
 */
public class GetShopCouponResquest implements IMTOPDataObject {

    /**
     * Endpoint name, version and ecode and session flags for this call, fixed as compile-time
     * constants.
     */
    private static final String API_NAME = "mtop.shop.getshopcoupon";
    private static final String VERSION = "1.0";
    private static final boolean NEED_ECODE = true;
    private static final boolean NEED_SESSION = true;

    /**
     * 卖家ID
     */
    public String sellerId;

    /**
     * 优惠券活动ID
     */
    public String activityId;

    public String sid;

    /**
     * 支持优惠券的终端
     */
    public int applyChannel;

    /**
     * @return the sellerId
     */
    public String getSellerId() {
        return sellerId;
    }

    /**
     * @param sellerId the sellerId to set
     */
    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    /**
     * @return the activityId
     */
    public String getActivityId() {
        return activityId;
    }

    /**
     * @param activityId the activityId to set
     */
    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    /**
     * @return the sid
     */
    public String getSid() {
        return sid;
    }

    /**
     * @param sid the sid to set
     */
    public void setSid(String sid) {
        this.sid = sid;
    }

    /**
     * @return the applyChannel
     */
    public int getApplyChannel() {
        return applyChannel;
    }

    /**
     * @param applyChannel the applyChannel to set
     */
    public void setApplyChannel(int applyChannel) {
        this.applyChannel = applyChannel;
    }

}
