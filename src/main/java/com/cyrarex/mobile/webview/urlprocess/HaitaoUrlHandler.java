/*
 * Implements IUrlFilter directly, so it is not linked into the UrlFilterHandler chain and never
 * passes on a URL. It takes the item id from the query and starts HaitaoDetailActivity with "0".
 */
package com.cyrarex.mobile.webview.urlprocess;

import android.os.Bundle;
import android.text.TextUtils;

import com.cyrarex.mobile.common.panel.JumpRefer;
import com.cyrarex.mobile.detail.haitao.HaitaoDetailActivity;

public class HaitaoUrlHandler implements IUrlFilter{
	
	private static final String URL1 = "http://dai.cyrarex.com/item.htm";
	private static final String URL2 = "http://m.cyrarex.com/haitao/helpbuy/detail.html";
	
	@Override
	public boolean handlerFilterRequest(String condition, JumpRefer jumpRefer) {
		boolean flag = false;
		String id = null;
		
		if (!TextUtils.isEmpty(condition)) {
			
			Bundle bundle = DefaultUrlHandler.parseParam(condition);	
			
			// contains is used rather than startsWith. If a URL contains both patterns, URL2's
			// itemId is read last and wins.
			if (condition.contains(URL1)) {
				id = bundle.getString("id");
			}
			
			if (condition.contains(URL2)) {
				id = bundle.getString("itemId");
			}
		}
		
		if (!TextUtils.isEmpty(id)) {
			HaitaoDetailActivity.start(id, "0");
			flag = true;
		}
		
		
		return flag;
	}

}
