package com.taobao.wireless.trade.mcart.sdk.engine;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mcart.sdk.co.service.RequestType;

import java.util.Map;

/** Adds to what a cart request sends: the submitted data and the extra parameters. */
public interface SubmitProtocol {

	void setSubmitData(JSONObject submitData, RequestType requestType);

	void setExParamsMap(Map<String, String> exParams, RequestType requestType);
}
