/*
 * Lists a shop's promotion titles by copying the "titles" array of the component's fields into a
 * new string list on each call, so changes to the returned list do not reach the fields.
 */
package com.taobao.wireless.trade.mcart.sdk.co.biz;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;

import java.util.ArrayList;
import java.util.List;

/** A shop's promotion lines. */
public class PromotionComponent extends Component {

	public PromotionComponent(JSONObject data, CartFrom from) {
		super(data, from);
	}

	public List<String> getTitles() {
		JSONArray array = fields.getJSONArray("titles");
		// No array gives null, not an empty list; an empty array gives an empty list.
		if (array == null) {
			return null;
		}
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < array.size(); i++) {
			titles.add(array.getString(i));
		}
		return titles;
	}
}
