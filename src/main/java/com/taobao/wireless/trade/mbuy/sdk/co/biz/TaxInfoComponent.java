/*
 * Exposes a tax row's title, value, tax, description and strike-through flag, reading each one
 * from the component's JSON fields at call time.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

/**
 * Tax info component
 */
public class TaxInfoComponent extends Component {

	public TaxInfoComponent(JSONObject fields, BuyEngine engine) {
		super(fields, engine);
	}
	
	public String getTitle() {
		return fields.getString("title");
	}
	
	public String getValue() {
		return fields.getString("value");
	}
	
	public String getTax() {
		return fields.getString("tax");
	}
	
	public String getDesc() {
		return fields.getString("desc");
	}
	
	public boolean isStrikeThrough() {
		// getBooleanValue gives false when the key is absent, so a row without the flag is shown
		// without strike-through.
		return fields.getBooleanValue("strikeThrough");
	}
}
