/*
 * Builds the request that posts a new feed and reads back whether it was created and under which
 * id. The request sends type 0 and joins the image URLs into one comma-separated field. parseData
 * returns an empty WankeBaseData for null input and otherwise fills it through fillRel.
 */
package com.cyrarex.mobile.wanke.connectorhelper;

import android.text.TextUtils;

import com.cyrarex.mobile.common.util.EtaoLog;
import com.cyrarex.mobile.mtop.EtaoMtopDataParser;
import com.cyrarex.mobile.wanke.result.WankeBaseData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 玩客发表feed帖子
 * 
 */
public class WankePublishParser implements EtaoMtopDataParser {


	public static Map<String, String> getRequestParams(String siteId,
			String title, String content, List<String> imageUrlList) {
		Map<String, String> map = new HashMap<String, String>();
		
		// An empty or null siteId is sent as -1.
		map.put("site_id", TextUtils.isEmpty(siteId) ? "-1": siteId);
		map.put("type", "0");
		map.put("title", title);
		map.put("content", content);
		
		// Images are joined with commas and no trailing separator, e.g. [a, b, c] becomes a,b,c;
		// with no images the key is left out.
		if(null != imageUrlList && imageUrlList.size() > 0){
			StringBuffer images = new StringBuffer();
			for (int i = 0; i < imageUrlList.size(); i++) {
				if(i > 0) {
					images.append(",");
				}
				images.append(imageUrlList.get(i));
			}
			
			map.put("images", images.toString());
		}
		return map;
	}

	
	@Override
	public Object parseData(JSONObject dataJsonObject) {
		WankeBaseData item = new WankeBaseData();
		if(dataJsonObject==null)
			return item;
		try {
			JSONObject responseJson = dataJsonObject;
			fillRel(item, responseJson);
		} catch (Exception e) {
			EtaoLog.e("WankePublishParser", e.toString());
		}
		
		return item;
	}
	
	private void fillRel(WankeBaseData item, JSONObject itemJson) {
		
		// A missing rel defaults to -1 here, so only an explicit 0 means success. feed_id defaults
		// to the text -1 when absent.
		int rel = itemJson.optInt("rel", -1);
		item.success = rel == 0;
		item.msg = itemJson.optString("msg");
		item.id = itemJson.optString("feed_id", "-1");
	}
	

}
