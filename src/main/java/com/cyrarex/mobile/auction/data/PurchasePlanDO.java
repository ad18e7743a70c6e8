/*
 * Describes one purchase option: an optional coupon, a whole-number rebate saving, a final price,
 * a total saving, and a link with its flag. All fields are plain stored values; totalSaving and
 * finalPrice are not derived here from quan or rebateSaving.
 */
package com.cyrarex.mobile.auction.data;

public class PurchasePlanDO {
    private QuanDO quan;

    private int rebateSaving;  //返利点
    
    private double finalPrice;

    private double totalSaving;

    /**
     * nocps and cpsLink are set independently; nothing here clears cpsLink when nocps is true.
     */
    private boolean nocps;

    private String cpsLink;

    public double getTotalSaving() {
        return totalSaving;
    }

    public void setTotalSaving(double totalSaving) {
        this.totalSaving = totalSaving;
    }

    public double getFinalPrice() {
        return finalPrice;
    }

    public void setFinalPrice(double finalPrice) {
        this.finalPrice = finalPrice;
    }

    public int getRebateSaving() {
        return rebateSaving;
    }

    public void setRebateSaving(int rebateSaving) {
        this.rebateSaving = rebateSaving;
    }

    public String getCpsLink() {
        return cpsLink;
    }

    public void setCpsLink(String cpsLink) {
        this.cpsLink = cpsLink;
    }

    public QuanDO getQuan() {
        return quan;
    }

    public void setQuan(QuanDO quan) {
        this.quan = quan;
    }

    public boolean isNocps() {
        return nocps;
    }

    public void setNocps(boolean nocps) {
        this.nocps = nocps;
    }
}
