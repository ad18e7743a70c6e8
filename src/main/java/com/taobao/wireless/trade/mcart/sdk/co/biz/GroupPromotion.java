/*
 * Wraps a group head's promotion JSON and reads its title, subtitle, next title, picture and link
 * from it on each call, so later changes to that same object show through.
 */
package com.taobao.wireless.trade.mcart.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;

/** The promotion line shown at the head of a group. */
public class GroupPromotion {
	private JSONObject data;

	public GroupPromotion(JSONObject data) {
		// A null object fails at once with IllegalStateException, so the getters never meet null.
		if (data == null) {
			throw new IllegalStateException();
		}
		this.data = data;
	}

	public String getTitle() {
		return data.getString("title");
	}

	public String getSubTitle() {
		return data.getString("subTitle");
	}

	public String getNextTitle() {
		return data.getString("nextTitle");
	}

	public String getPic() {
		return data.getString("pic");
	}

	public String getUrl() {
		return data.getString("url");
	}
}
