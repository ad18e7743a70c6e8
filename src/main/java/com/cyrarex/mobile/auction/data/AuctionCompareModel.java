/*
 * One row of the compare list; its own comment says a row is either a title row or an item row.
 * type tells which kind it is, title serves the first kind and auction the second. This class
 * defines no type values.
 */
package com.cyrarex.mobile.auction.data;

/**
 * 比价列表的一行：标题行或商品行
 */
public class AuctionCompareModel {

    private int type;
    private String title;
    private AuctionDO auction;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    public AuctionDO getAuction() {
        return auction;
    }

    public void setAuction(AuctionDO auction) {
        this.auction = auction;
    }
}
