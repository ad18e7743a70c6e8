package com.taobao.wireless.trade.mcart.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;

/** A bundle: one shop with its groups and items, or the bundle of invalid items. */
public class BundleComponent extends Component {

	public BundleComponent(JSONObject data, CartFrom from) {
		super(data, from);
	}

	public boolean isValid() {
		return fields.containsKey("valid") ? fields.getBooleanValue("valid") : !"invalid".equals(getType());
	}
}
