/*
 * Wraps a shop's "add more" JSON object and reads its titles, picture and links from it on each
 * call. The constructor rejects null, so no getter needs a null check; absent keys give null.
 */
package com.taobao.wireless.trade.mcart.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;

/** A shop's "add more for a discount" hint. */
public class Coudan {
	private JSONObject data;

	public Coudan(JSONObject data) {
		if (data == null) {
			throw new IllegalStateException();
		}
		this.data = data;
	}

	public String getTitle() {
		return data.getString("title");
	}

	public String getNextTitle() {
		return data.getString("nextTitle");
	}

	public String getSubTitle() {
		return data.getString("subTitle");
	}

	public String getPic() {
		return data.getString("pic");
	}

	public String getUrl() {
		return data.getString("url");
	}

	public String getSubUrl() {
		return data.getString("subUrl");
	}
}
