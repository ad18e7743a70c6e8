/*
 * Turns a parsed mtop JSON body into a GrouponResult, with one GrouponItem per array element kept
 * in array order. The object form reads "total" and the "items" array. The array form treats the
 * whole array as the items.
 */
package com.cyrarex.mobile.groupon.dao;

import com.cyrarex.mobile.mtop.EtaoMtopDataParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 团购结果的解析
 */
public class GrouponResultParser implements EtaoMtopDataParser {

        /**
         * 将mtop解析后的json体解析为团购的数据体
         * @param data
         * @return 生成的对象
         */
	@Override
	public Object parseData(JSONObject data) {
		GrouponResult grResult = new GrouponResult();
		// optInt leaves total at 0 when the key is missing.
		grResult.total = data.optInt("total");
		List<GrouponItem> items = new ArrayList<GrouponItem>();
		JSONArray itemsArray = data.optJSONArray("items");
		// A missing "items" array gives an empty list rather than null.
		if (null != itemsArray){
			int arrayLength = itemsArray.length();
			for (int i = 0; i < arrayLength; i++) {
				GrouponItem it = new GrouponItem(itemsArray.optJSONObject(i));
				items.add(it);
			}
		}
		grResult.mItems = items;
		return grResult;
	}

    /**
     * Unlike the object form, total stays at 0 and serverTime stays empty, because only items are
     * filled.
     */
    public Object parseData(JSONArray data) {
        GrouponResult grResult = new GrouponResult();
        List<GrouponItem> items = new ArrayList<GrouponItem>();
        JSONArray itemsArray = data;
        if (null != itemsArray){
            int arrayLength = itemsArray.length();
            for (int i = 0; i < arrayLength; i++) {
                GrouponItem it = new GrouponItem(itemsArray.optJSONObject(i));
                items.add(it);
            }
        }
        grResult.mItems = items;
        return grResult;
    }

}
