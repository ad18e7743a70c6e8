/*
 * Wraps a folding-bar JSON node, reading its title, next title and folded flag from the inherited
 * fields object.
 */
package com.taobao.wireless.trade.mcart.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;

public class FoldingBarComponent extends Component {
	
	public FoldingBarComponent(JSONObject obj, CartFrom from) {
		super(obj, from);
	}
	
	public String getTitle() {
		return fields != null ? fields.getString("title") : null;
	}
	
	public String getNextTitle() {
		return fields != null ? fields.getString("nextTitle") : null;
	}
	
	public boolean isFolded() {
		// Boolean.parseBoolean gives true only for "true" in any letter case, so a missing fields
		// object, a missing key or any other text reads as unfolded.
		String s = fields != null ? fields.getString("folded") : null;
		return Boolean.parseBoolean(s);
	}
	
	@Override
	public String toString() {
		return data != null ? data.toJSONString() : "";
	}

}
