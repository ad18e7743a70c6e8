package com.taobao.wireless.trade.mcart.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;

/** The quantity block of a cart item: the count and the bounds the stepper keeps to. */
public class ItemQuantity {
	private JSONObject data;

	public ItemQuantity(JSONObject data) {
		if (data == null) {
			throw new IllegalStateException();
		}
		this.data = data;
	}

	public int getQuantity() {
		return data.getIntValue("quantity");
	}

	public long getMax() {
		return data.getLongValue("max");
	}

	public int getMin() {
		return data.containsKey("min") ? data.getIntValue("min") : 1;
	}

	public int getMultiple() {
		return data.containsKey("multiple") ? data.getIntValue("multiple") : 1;
	}

	public boolean isEditable() {
		return data.containsKey("editable") ? data.getBooleanValue("editable") : true;
	}
}
