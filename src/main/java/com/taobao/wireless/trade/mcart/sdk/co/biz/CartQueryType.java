package com.taobao.wireless.trade.mcart.sdk.co.biz;

/** Which goods a cart query asks for. */
public enum CartQueryType {
	QUERYTYPE_ALL("0"),
	QUERYTYPE_DISCOUNT("1"),
	QUERYTYPE_INVALID("2");

	private String value;

	private CartQueryType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
