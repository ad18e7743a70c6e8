/*
 * Reads the price block of a cart item: the current and original amounts as long values, their
 * titles and the currency symbol. A missing amount reads as 0, and a null block is rejected in the
 * constructor.
 */
package com.taobao.wireless.trade.mcart.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;

/** The price block of a cart item ("pay" in the item fields). */
public class ItemPay {
	private JSONObject data;

	public ItemPay(JSONObject data) {
		if (data == null) {
			throw new IllegalStateException();
		}
		this.data = data;
	}

	public long getNow() {
		return data.getLongValue("now");
	}

	public String getNowTitle() {
		return data.getString("nowTitle");
	}

	public String getNowTitleAppend() {
		return data.getString("nowTitleAppend");
	}

	public long getOrigin() {
		return data.getLongValue("origin");
	}

	public String getOriginTitle() {
		return data.getString("originTitle");
	}

	public String getCurrencySymbol() {
		return data.getString("currencySymbol");
	}
}
