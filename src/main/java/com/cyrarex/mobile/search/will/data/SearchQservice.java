/*
 * Keeps one static map, shared across the process, from service tag display names to their query
 * codes; it is seeded with defaults here, then extended or overwritten by updateQservice, and read
 * in both directions.
 */
package com.cyrarex.mobile.search.will.data;

import java.util.HashMap;
import java.util.Map;

public class SearchQservice {
	public static final Map<String, String> mQservice = new HashMap<String, String>();
	static {
		mQservice.put("团购商品", "s20");
		mQservice.put("包邮", "s8");
		mQservice.put("达人推荐", "s22");
		mQservice.put("预售", "s21");
		mQservice.put("品牌特卖", "s17");
		mQservice.put("历史最低", "s13");
	}
	
	public static void updateQservice(Map<String, String> qService){
		mQservice.putAll(qService);
	}
	
	public static String getSearchValue(String name) {
		return mQservice.get(name);
	}
	
	/**
	 * Reverse lookup by a linear scan: returns the empty string when no name maps to the value,
	 * and if several names share a value, whichever the HashMap yields first wins.
	 */
	public static String getSearchKey(String value) {
		String key = "";
		for(Map.Entry<String, String> entry: mQservice.entrySet()) {
			if(entry.getValue().equals(value)) {
				key = entry.getKey();
				break;
			}
		}
		return key;
	}
}
