/*
 * Reads the promotion bar over the cart list from the component's fields: its title, next title,
 * cross-shop title, link, picture, background picture, left and right background colours, and font
 * colour. Each getter returns the string stored under its key, or null when that key is absent,
 * and none of them write.
 */
package com.taobao.wireless.trade.mcart.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;

/** The promotion bar over the cart list. */
public class PromotionBarComponent extends Component {

	public PromotionBarComponent(JSONObject data, CartFrom from) {
		super(data, from);
	}

	public String getTitle() {
		return fields.getString("title");
	}

	public String getNextTitle() {
		return fields.getString("nextTitle");
	}

	public String getCrossShopTitle() {
		return fields.getString("crossShopTitle");
	}

	public String getUrl() {
		return fields.getString("url");
	}

	public String getPic() {
		return fields.getString("pic");
	}

	public String getBackgroundPic() {
		return fields.getString("backgroundPic");
	}

	public String getBackgroundLeftColor() {
		return fields.getString("backgroundLeftColor");
	}

	public String getBackgroundRightColor() {
		return fields.getString("backgroundRightColor");
	}

	public String getFontColor() {
		return fields.getString("fontColor");
	}
}
