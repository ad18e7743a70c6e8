package com.taobao.wireless.trade.mcart.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;

/** The "all items" head of the cart: a title and the number of goods. */
public class AllItemComponent extends Component {

	public AllItemComponent(JSONObject data, CartFrom from) {
		super(data, from);
	}

	public String getTitle() {
		return fields.getString("title");
	}

	/** The goods count; null when the answer gives none. */
	public Integer getValue() {
		return fields.getInteger("value");
	}
}
