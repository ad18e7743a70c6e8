/*
 * Builds a component from engine fields and throws IllegalArgumentException from the constructor
 * whenever the parent Component's getRender() returns null.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.basic;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

public class DynamicComponent extends Component {

	public DynamicComponent(JSONObject fields, BuyEngine engine) {
		super(fields, engine);
		if(getRender() == null) {
			throw new IllegalArgumentException();
		}
	}

}
