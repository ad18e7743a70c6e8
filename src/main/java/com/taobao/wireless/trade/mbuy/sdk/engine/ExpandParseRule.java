package com.taobao.wireless.trade.mbuy.sdk.engine;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;

/** Builds a component that the built-in mapping does not know; null leaves the container to that mapping. */
public interface ExpandParseRule {

    Component expandComponent(JSONObject container, BuyEngine engine);
}
