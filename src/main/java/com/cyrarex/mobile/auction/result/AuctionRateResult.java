/*
 * One page of item rates plus paging information: the total number of pages and of rates reported
 * with the page, and a next-page flag.
 */
package com.cyrarex.mobile.auction.result;

import com.cyrarex.mobile.auction.data.AuctionRateDO;
import com.cyrarex.mobile.mtop.EtaoMtopResult;

import java.util.List;

/**
 * 商品评价分页结果
 */
public class AuctionRateResult extends EtaoMtopResult {

    private List<AuctionRateDO> auctionRates;
    private int totalPage;
    private int totalNum;
    /**
     * hasNext is stored as received. It is not computed from totalPage or totalNum here.
     */
    private boolean hasNext;

    public List<AuctionRateDO> getAuctionRates() {
        return auctionRates;
    }

    public void setAuctionRates(List<AuctionRateDO> auctionRates) {
        this.auctionRates = auctionRates;
    }
    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }
    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }
}
