package com.cyrarex.mobile.detail.haohuo.dao;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one parsed detail response. Every field starts as "" and sellerList as an empty list, so
 * the bare instance the activity makes for null data can be shown without null checks.
 */
public class HaohuoResult {

	public String feedId = "";
	public String title = "";
	public String link = "";
	public String wirelessLink = "";
	public String detail = "";
	public String content = "";
	public String pic = "";
	public String userName  = "";
	public String userIcon = "";
	public String wankeId = "";
	public String price = "";
	
	public List<HaohuoSeller> sellerList = new ArrayList<HaohuoSeller>();
	
}
