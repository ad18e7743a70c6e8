/*
 * Holds a parsed JSON reply, with last_id mapped to lastId and white_list mapped to whiteList.
 */
package com.cyrarex.mobile.webview.data;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class UrlWhiteListResult {
	@JSONField (name="last_id")
	public String lastId;
	@JSONField (name = "white_list")
	public ArrayList<String> whiteList;
	
}
