/*
 * Serializable record of whether the item is collected and how many collections it has;
 * AuctionResult carries one of these.
 */
package com.cyrarex.mobile.auction.data;

import java.io.Serializable;

/**
 * 商品的收藏状态与收藏数
 */
public class CollectDO implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean collected;
    /**
     * count is set as given; changing collected does not update it.
     */
    private int count;

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
