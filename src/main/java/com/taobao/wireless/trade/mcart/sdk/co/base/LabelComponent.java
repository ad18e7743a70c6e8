package com.taobao.wireless.trade.mcart.sdk.co.base;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;

/** A line of text in the cart list, with an optional icon on its left. */
public class LabelComponent extends Component {

	public LabelComponent(JSONObject data, CartFrom from) {
		super(data, from);
	}

	public String getTitle() {
		return fields.getString("title");
	}

	public String getLeftIcon() {
		return fields.getString("leftIcon");
	}
}
