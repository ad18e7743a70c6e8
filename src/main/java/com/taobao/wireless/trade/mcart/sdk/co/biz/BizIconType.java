package com.taobao.wireless.trade.mcart.sdk.co.biz;

/** Where an item's business icons show; the code is the key in the item's "bizIcon". */
public enum BizIconType {
	ITEM_REGION("itemRegion"),
	PRICE_REGION("priceRegion");

	private String code;

	private BizIconType(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
