package com.taobao.wireless.trade.mcart.sdk.engine;

import com.alibaba.fastjson.JSONObject;

/** Told after the engine parsed an answer: the raw data and its JSON. */
public interface ParseProtocol {

	void parse(String data, JSONObject json);
}
