/*
 * Serializable record of one seller's quote in a price comparison, as held in the quotes list of
 * AuctionResult. It keeps two long ids, the seller's logo and two prices.
 */
package com.cyrarex.mobile.auction.data;

import java.io.Serializable;

/**
 * 比价的一家报价
 */
public class QuoteDO implements Serializable {

    private static final long serialVersionUID = 1L;

    private long nid;
    private long epid;
    private String sellerLogo;
    /**
     * Prices are doubles. currentPrice and finalPrice are separate values, and this class does not
     * derive either one from the other.
     */
    private double currentPrice;
    private double finalPrice;

    public long getNid() {
        return nid;
    }

    public void setNid(long nid) {
        this.nid = nid;
    }
    public long getEpid() {
        return epid;
    }

    public void setEpid(long epid) {
        this.epid = epid;
    }
    public String getSellerLogo() {
        return sellerLogo;
    }

    public void setSellerLogo(String sellerLogo) {
        this.sellerLogo = sellerLogo;
    }
    public double getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(double currentPrice) {
        this.currentPrice = currentPrice;
    }
    public double getFinalPrice() {
        return finalPrice;
    }

    public void setFinalPrice(double finalPrice) {
        this.finalPrice = finalPrice;
    }
}
