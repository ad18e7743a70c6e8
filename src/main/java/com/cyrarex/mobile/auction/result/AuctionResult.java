/*
 * Result of the item detail request: the item, its comparison quotes with a total, the shop and
 * the collect state. Unlike the other result classes, it extends nothing and is not Serializable.
 */
package com.cyrarex.mobile.auction.result;

import com.cyrarex.mobile.auction.data.AuctionDO;
import com.cyrarex.mobile.auction.data.CollectDO;
import com.cyrarex.mobile.auction.data.QuoteDO;
import com.cyrarex.mobile.auction.data.ShopDO;

import java.util.List;

/**
 * 商品详情接口结果：商品、比价报价、店铺、收藏状态
 */
public class AuctionResult {

    private AuctionDO auction;
    /**
     * total is stored apart from quotes, so nothing here makes it equal to the list size.
     */
    private int total;
    private List<QuoteDO> quotes;
    private ShopDO shop;
    private CollectDO collect;

    public AuctionDO getAuction() {
        return auction;
    }

    public void setAuction(AuctionDO auction) {
        this.auction = auction;
    }
    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
    public List<QuoteDO> getQuotes() {
        return quotes;
    }

    public void setQuotes(List<QuoteDO> quotes) {
        this.quotes = quotes;
    }
    public ShopDO getShop() {
        return shop;
    }

    public void setShop(ShopDO shop) {
        this.shop = shop;
    }
    public CollectDO getCollect() {
        return collect;
    }

    public void setCollect(CollectDO collect) {
        this.collect = collect;
    }
}
