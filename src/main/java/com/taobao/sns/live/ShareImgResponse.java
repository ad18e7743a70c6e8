/*
 * Reads height, url and width as strings from the body's data object; a null body or missing data
 * object leaves all three fields null.
 */
package com.taobao.sns.live;

import com.alibaba.fastjson.JSONObject;

public class ShareImgResponse {
	public String height;
	public String url;
	public String width;

	public ShareImgResponse(JSONObject jsonObject) {
		if (jsonObject != null) {
			JSONObject data = jsonObject.getJSONObject("data");
			if (data != null) {
				height = data.getString("height");
				url = data.getString("url");
				width = data.getString("width");
			}
		}
	}
}
