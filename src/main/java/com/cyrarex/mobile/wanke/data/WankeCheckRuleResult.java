/*
 * Holds the site_list JSON object as a map from string key to integer.
 */
package com.cyrarex.mobile.wanke.data;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Map;

public class WankeCheckRuleResult {
	
	@JSONField(name="site_list")
	public Map<String, Integer> siteList;
}
