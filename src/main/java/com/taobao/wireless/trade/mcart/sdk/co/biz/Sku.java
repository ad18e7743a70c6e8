/*
 * Reads a cart item's SKU block: its id, status, title and area id, each null when absent. A null
 * block is rejected at construction with IllegalStateException.
 */
package com.taobao.wireless.trade.mcart.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;

/** The SKU block of a cart item. */
public class Sku {
	private JSONObject data;

	public Sku(JSONObject data) {
		if (data == null) {
			throw new IllegalStateException();
		}
		this.data = data;
	}

	public String getSkuId() {
		return data.getString("skuId");
	}

	public String getSkuStatus() {
		return data.getString("skuStatus");
	}

	public String getTitle() {
		return data.getString("title");
	}

	public String getAreaId() {
		return data.getString("areaId");
	}
}
