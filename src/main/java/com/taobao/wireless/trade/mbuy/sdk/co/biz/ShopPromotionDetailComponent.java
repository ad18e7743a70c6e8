/*
 * Turns the "promotionInfo" array in the component's JSON fields into a list of option objects.
 * The list is built in the constructor and built again on each reload, so getOptions reflects the
 * latest fields and not a copy kept from earlier.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * Shop promotion detail component
 */
public class ShopPromotionDetailComponent extends Component {
	
	private List<ShopPromotionDetailOption> options;
	
	public ShopPromotionDetailComponent(JSONObject fields, BuyEngine engine) {
		super(fields, engine);
		options = loadOptions();
	}
	
	@Override
	public void reload(JSONObject fields) {
		super.reload(fields);
		// This runs after super.reload, so the options are built from whatever fields the base
		// reload leaves in place.
		this.options = loadOptions();
	}
	
	/**
	 * @return the options built from "promotionInfo", or null if there are none
	 */
	private List<ShopPromotionDetailOption> loadOptions() {
		JSONArray options = this.fields.getJSONArray("promotionInfo");
		// A missing array and an empty array both give null, not an empty list, so callers of
		// getOptions must check for null.
		if (options == null || options.isEmpty()) {
			return null;
		}
		
		List<ShopPromotionDetailOption> result = new ArrayList<ShopPromotionDetailOption>(options.size());
		for (Object o : options) {
			// Each element is cast to JSONObject. A non-object element fails the cast, and a null
			// element makes the option constructor throw.
			result.add(new ShopPromotionDetailOption((JSONObject)o));
		}
		return result;
	}
	
	public String getTitle() {
		return fields.getString("title");
	}
	
	/**
	 * @see ShopPromotionDetailComponent#loadOptions()
	 */
	public List<ShopPromotionDetailOption> getOptions() {
		return options;
	}
}
