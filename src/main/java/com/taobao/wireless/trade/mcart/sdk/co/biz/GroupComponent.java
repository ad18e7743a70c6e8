package com.taobao.wireless.trade.mcart.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;

/** A group of items inside a shop (an order of the shop, or items sold together). */
public class GroupComponent extends Component {

	public GroupComponent(JSONObject data, CartFrom from) {
		super(data, from);
	}

	public String getTitle() {
		return fields.getString("title");
	}

	public String getBackgroundColor() {
		return fields.getString("bgColor");
	}

	public boolean getIsRelationItem() {
		return fields.getBooleanValue("isRelationItem");
	}

	public GroupPromotion getGroupPromotion() {
		JSONObject promotion = fields.getJSONObject("groupPromotion");
		return promotion != null ? new GroupPromotion(promotion) : null;
	}
}
