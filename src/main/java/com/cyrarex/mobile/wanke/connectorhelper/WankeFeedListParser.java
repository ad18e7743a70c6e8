/*
 * Turns a feed list response into a WankeFeedListResult holding paging markers and the parsed
 * posts. Paging fields and isSuccess are set before the item array is touched. If an exception is
 * thrown while converting items, it is caught and logged, and those fields keep the values already
 * set.
 */
package com.cyrarex.mobile.wanke.connectorhelper;

import com.alibaba.fastjson.JSON;
import com.cyrarex.mobile.common.util.EtaoLog;
import com.cyrarex.mobile.mtop.EtaoMtopDataParser;
import com.cyrarex.mobile.wanke.data.WankeFeedDO;
import com.cyrarex.mobile.wanke.data.WankeFeedListResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 玩客帖子列表
 * 
 */
public class WankeFeedListParser implements EtaoMtopDataParser {

	@Override
	public Object parseData(JSONObject dataJsonObject) {

		WankeFeedListResult dataItem = new WankeFeedListResult();
		
		if(dataJsonObject==null){
			dataItem.isSuccess = false;
			return dataItem;
		}
		try {
			JSONObject responseJson = dataJsonObject;
			dataItem.totalCount = responseJson.optLong("total");
			dataItem.endId = responseJson.optString("end_id");
			dataItem.startId = responseJson.optString("start_id");
			// has_next is an integer flag; only 1 means another page.
			dataItem.hasNext = responseJson.optInt("has_next") == 1;	
			dataItem.isSuccess = true;
			JSONArray itemListArray = responseJson.optJSONArray("items");
			// Items are parsed only when total is positive and the array is non-empty. Otherwise
			// dataList is null and updateCount 0, so readers must check for null rather than an
			// empty list.
			if (dataItem.totalCount > 0 && null != itemListArray && itemListArray.length() > 0) {
				
				int len = itemListArray.length();
				List<WankeFeedDO> itemList = new ArrayList<WankeFeedDO>(len);
				WankeFeedDO item;
				for (int i = 0; i < len; i++) {

					JSONObject itemJson = itemListArray.optJSONObject(i);
					// Entries that are not JSON objects are skipped, so the list can be shorter
					// than the array. Each kept entry is mapped onto WankeFeedDO by fastjson from
					// its text.
					if( null != itemJson){
						item = JSON.parseObject(itemJson.toString(),WankeFeedDO.class);
						itemList.add(item);
					}
					
				}// end for

				dataItem.dataList = itemList;
			} else {
				dataItem.updateCount = 0;
				dataItem.dataList = null;
			}
		} catch (Exception e) {
			EtaoLog.e("WankeFeedListParser", e.toString());
		}
		
		return dataItem;
	}

}
