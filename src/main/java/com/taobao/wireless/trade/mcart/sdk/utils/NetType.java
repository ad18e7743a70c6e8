package com.taobao.wireless.trade.mcart.sdk.utils;

/** The network a cart query goes over; the server sizes its pages by it. */
public enum NetType {
	NET_TYPE_WIFI("wifi"),
	NET_TYPE_23G("23g"),
	NET_TYPE_UNKNOW("unknown");

	private String value;

	private NetType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
