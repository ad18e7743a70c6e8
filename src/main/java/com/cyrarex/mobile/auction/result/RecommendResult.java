/*
 * Result holder wrapping one list of auction items, stored and returned as given, so it is null
 * until set.
 */
package com.cyrarex.mobile.auction.result;

import com.cyrarex.mobile.jiukuaijiu.data.ListAuctionDO;
import com.cyrarex.mobile.mtop.EtaoMtopResult;

import java.util.List;

public class RecommendResult extends EtaoMtopResult {
    private List<ListAuctionDO> auctions;

    public List<ListAuctionDO> getAuctions() {
        return auctions;
    }

    public void setAuctions(List<ListAuctionDO> auctions) {
        this.auctions = auctions;
    }
}
