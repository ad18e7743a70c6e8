package com.taobao.wireless.trade.mcart.sdk.co.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/** The gateway's answer to a cart change: "data" holds the cart answer as JSON text. */
public class MtopTradeUnfoldShopResponse extends BaseOutDo {
	private String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
