package com.taobao.wireless.trade.mcart.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;

/** A count-down shown on an item: the end time in milliseconds. */
public class CountDown {
	private JSONObject data;

	public CountDown(JSONObject data) {
		if (data == null) {
			throw new IllegalStateException();
		}
		this.data = data;
	}

	public long getEndTime() {
		return data.getLongValue("endTime");
	}
}
