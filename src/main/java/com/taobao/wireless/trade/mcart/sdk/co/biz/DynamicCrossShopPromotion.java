/*
 * Wraps one cross-shop promotion JSON object and reads its titles, icon, colour and link on each
 * call. A null object is refused with IllegalStateException; absent keys give null.
 */
package com.taobao.wireless.trade.mcart.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;

/** A cross-shop promotion hint shown over the footer. */
public class DynamicCrossShopPromotion {
	private JSONObject data;

	public DynamicCrossShopPromotion(JSONObject data) {
		if (data == null) {
			throw new IllegalStateException();
		}
		this.data = data;
	}

	public String getTitle() {
		return data.getString("title");
	}

	public String getNextTitle() {
		return data.getString("nextTitle");
	}

	public String getIcon() {
		return data.getString("icon");
	}

	public String getColor() {
		return data.getString("color");
	}

	public String getUrl() {
		return data.getString("url");
	}
}
