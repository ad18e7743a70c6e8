/*
 * Turns a rebate-order JSON reply into a RebateResult. The result starts as a success with a zero
 * update count, no list and no next page. Only when the rebateTrackOrderList array has entries are
 * the header counters copied over and the array turned into RebateDO objects with fastjson.
 * hasNext stays false on every path.
 */
package com.cyrarex.mobile.rebate.parser;

import com.cyrarex.mobile.mtop.EtaoMtopDataParser;
import com.cyrarex.mobile.rebate.data.RebateDO;
import com.cyrarex.mobile.rebate.data.RebateResult;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 返利列表解析器
 * 
 */
public class RebateListParser implements EtaoMtopDataParser {
	@Override
	public Object parseData(JSONObject jsonData) {
		RebateResult result = new RebateResult();
		result.isSuccess = true;
		result.updateCount = 0;
		result.dataList = null;
		result.hasNext = false;

		// 订单列表
		JSONArray itemListArray = jsonData
				.optJSONArray("rebateTrackOrderList");
		// An absent or empty order array means the header fields are not read at all, so the
		// result keeps only the four values set above.
		if (itemListArray != null && itemListArray.length() > 0) {
			String resultInfo = "";
			int updateCount = 0;
			long updateTime = 0;
			int rebateOrderNum = 0;
			int multiShopCount = 0;
			boolean mayLost = false;

			// Each field is read on its own, so a missing or mistyped key keeps only that
			// field's default.
			try {
				resultInfo = jsonData.optString("resultInfo", "");
				updateCount = jsonData.optInt("updateCount", 0);
				updateTime = jsonData.optLong("updateTime", 0);
				rebateOrderNum = jsonData.optInt("rebateOrderNum", 0);
				multiShopCount = jsonData.optInt("multiShopCount", 0);
				mayLost = jsonData.optBoolean("mayLost", false);

			} catch (Exception e) {
				resultInfo = "";
				updateCount = 0;
				updateTime = 0;
				rebateOrderNum = 0;
			}

			result.resultInfo = resultInfo;
			result.updateCount = updateCount;
			result.updateTime = updateTime;
			result.rebateOrderNum = rebateOrderNum;
			result.mayLost = mayLost;
			result.multiShopCount = multiShopCount;
			// optString returns the array's JSON text, which fastjson then maps element by element
			// onto RebateDO.
			String items = jsonData.optString("rebateTrackOrderList");
			List<RebateDO> itemList = com.alibaba.fastjson.JSONArray
					.parseArray(items, RebateDO.class);
			// An empty parse result leaves dataList null rather than an empty list, so callers
			// must check for null.
			if (itemList != null && itemList.size() > 0) {
				result.dataList = itemList;
			}
		}

		return result;
	}
}
