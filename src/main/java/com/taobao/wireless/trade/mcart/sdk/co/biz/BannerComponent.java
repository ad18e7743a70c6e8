/*
 * Reads a cart banner's display data straight from the node's fields: picture, text, link, icon,
 * colours, business code and resource type, and how long a closed text banner stays hidden. String
 * getters give null for a key the answer leaves out.
 */
package com.taobao.wireless.trade.mcart.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;

/** A banner at the top of the cart: a picture or a line of text with a link. */
public class BannerComponent extends Component {

	public BannerComponent(JSONObject data, CartFrom from) {
		super(data, from);
	}

	public String getPic() {
		return fields.getString("pic");
	}

	public String getText() {
		return fields.getString("text");
	}

	public String getUrl() {
		return fields.getString("url");
	}

	public String getIconUrl() {
		return fields.getString("iconUrl");
	}

	/**
	 * fastjson's getIntValue gives 0 when "textCloseDays" is absent, so a missing value reads as
	 * zero days.
	 */
	public int getTextCloseDays() {
		return fields.getIntValue("textCloseDays");
	}

	/**
	 * Likewise 0 seconds when "textDisturbCloseSeconds" is absent; the long type allows spans past
	 * int range.
	 */
	public long getTextDisturbCloseSeconds() {
		return fields.getLongValue("textDisturbCloseSeconds");
	}

	public String getTextColor() {
		return fields.getString("textColor");
	}

	public String getTextBgColor() {
		return fields.getString("textBgColor");
	}

	public String getBizCode() {
		return fields.getString("bizCode");
	}

	public String getResourceType() {
		return fields.getString("resourceType");
	}
}
