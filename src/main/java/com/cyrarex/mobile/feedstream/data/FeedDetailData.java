/*
 * Detail result for one feed item. It overrides the inherited auction, collect, shop, quotes and
 * total accessors so that calls through this type read and write the fields declared here, not any
 * state the parent class keeps. It also adds a feed-stream item and a JSON string form of an item.
 */
package com.cyrarex.mobile.feedstream.data;

import com.cyrarex.mobile.auction.data.AuctionDO;
import com.cyrarex.mobile.auction.data.CollectDO;
import com.cyrarex.mobile.auction.data.QuoteDO;
import com.cyrarex.mobile.auction.data.ShopDO;
import com.cyrarex.mobile.auction.result.AuctionResult;

import java.util.List;

/**
 * 单品图鉴的item的详细的结构对象.
 */
public class FeedDetailData extends AuctionResult {
	private AuctionDO auction;
	private CollectDO collect;
	private ShopDO shop;
	private List<QuoteDO> quotes;
	private int total;
	/**
	 * Set separately from feedItemDOJsonStr, and neither setter updates the other, so callers that
	 * use both must keep them consistent.
	 */
	private FeedStreamDO feedStreamDO;
	private String feedItemDOJsonStr;

	@Override
	public AuctionDO getAuction() {
		return auction;
	}

	@Override
	public void setAuction(AuctionDO auction) {
		this.auction = auction;
	}

	@Override
	public CollectDO getCollect() {
		return collect;
	}

	@Override
	public void setCollect(CollectDO collect) {
		this.collect = collect;
	}

	@Override
	public ShopDO getShop() {
		return shop;
	}

	@Override
	public void setShop(ShopDO shop) {
		this.shop = shop;
	}

	@Override
	public List<QuoteDO> getQuotes() {
		return quotes;
	}

	@Override
	public void setQuotes(List<QuoteDO> quotes) {
		this.quotes = quotes;
	}

	@Override
	public int getTotal() {
		return total;
	}

	@Override
	public void setTotal(int total) {
		this.total = total;
	}

	public FeedStreamDO getFeedStreamDO() {
		return feedStreamDO;
	}

	public void setFeedStreamDO(FeedStreamDO feedStreamDO) {
		this.feedStreamDO = feedStreamDO;
	}

	public String getFeedItemDOJsonStr() {
		return feedItemDOJsonStr;
	}

	public void setFeedItemDOJsonStr(String feedItemDOJsonStr) {
		this.feedItemDOJsonStr = feedItemDOJsonStr;
	}

}
