/*
 * Receives favorited products from JSON; fastjson maps the "collectionItemList" key onto the list
 * that getDataList returns to the shared fragment code.
 */
package com.cyrarex.mobile.favorite.data;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class FavoriteAuctionsData extends FavoriteBaseData<AuctionDO>{

    @JSONField(name = "collectionItemList")
    private List<AuctionDO> auctions;

    public void setAuctions(List<AuctionDO> auctions) {
        this.auctions = auctions;
    }
    @Override
    public List<AuctionDO> getDataList()	
    {
    	return this.auctions;
    }

}
