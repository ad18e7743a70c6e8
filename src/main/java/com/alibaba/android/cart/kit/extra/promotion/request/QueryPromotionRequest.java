package com.alibaba.android.cart.kit.extra.promotion.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request parameters for the buyer bonus query; sellerId and sid stay null when unset.
 */
public class QueryPromotionRequest implements IMTOPDataObject {

    /**
     * Endpoint name, version and ecode and session flags for this query.
     */
    private static final String API_NAME = "mtop.shop.querybuyerbonus";
    private static final String VERSION = "1.0";
    private static final boolean NEED_ECODE = true;
    private static final boolean NEED_SESSION = true;

    /**
     * 卖家ID
     */
    public String sellerId;

    public String sid;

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

}
