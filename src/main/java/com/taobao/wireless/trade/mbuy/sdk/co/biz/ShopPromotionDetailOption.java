/*
 * Wraps one promotion entry's JSON object and reads icon, desc and value from it on each call.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;

/**
 * A single shop promotion detail entry
 */
public class ShopPromotionDetailOption{

	/**
	 * json
	 */
	private JSONObject data;

	public ShopPromotionDetailOption(JSONObject data) {
		// A null entry is rejected here, so the getters never dereference null.
		if (data == null) {
			throw new IllegalStateException();
		}
		this.data = data;
	}

	public String getIcon() {
		return data.getString("icon");
	}

	public String getDesc() {
		return data.getString("desc");
	}

	public String getValue() {
		return data.getString("value");
	}

}
