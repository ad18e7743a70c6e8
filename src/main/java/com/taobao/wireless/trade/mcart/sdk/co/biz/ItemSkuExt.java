package com.taobao.wireless.trade.mcart.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;

/** One name/value line of an item's SKU description. */
public class ItemSkuExt {
	private JSONObject data;

	public ItemSkuExt(JSONObject data) {
		this.data = data != null ? data : new JSONObject();
	}

	public String getName() {
		return data.getString("name");
	}

	public String getValue() {
		return data.getString("value");
	}
}
