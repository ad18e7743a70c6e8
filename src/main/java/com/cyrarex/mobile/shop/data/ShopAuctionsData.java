/*
 * One page of shop auctions: the items and a flag for whether another page follows. isHasNext is
 * the getter for hasNext.
 */
package com.cyrarex.mobile.shop.data;

import java.util.List;

/**
 * 店铺商品分页结果
 */
public class ShopAuctionsData {

    private boolean hasNext;
    private List<ShopAuctionDO> auctions;

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }
    public List<ShopAuctionDO> getAuctions() {
        return auctions;
    }

    public void setAuctions(List<ShopAuctionDO> auctions) {
        this.auctions = auctions;
    }
}
