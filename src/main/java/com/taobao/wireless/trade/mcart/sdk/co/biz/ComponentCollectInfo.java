package com.taobao.wireless.trade.mcart.sdk.co.biz;

/** What the checked goods of one shop add up to (for its "add more" page). */
public class ComponentCollectInfo {
	private String sellerId;
	private String aucs;
	private long sumPrice;
	private long sumWeight;

	public ComponentCollectInfo(String sellerId, String aucs, long sumPrice, long sumWeight) {
		this.sellerId = sellerId;
		this.aucs = aucs;
		this.sumPrice = sumPrice;
		this.sumWeight = sumWeight;
	}

	public String getSellerId() {
		return sellerId;
	}

	/** The checked items as "itemId_skuId_quantity" joined by commas. */
	public String getAucs() {
		return aucs;
	}

	public long getSumPrice() {
		return sumPrice;
	}

	public long getSumWeight() {
		return sumWeight;
	}
}
