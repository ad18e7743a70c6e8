/*
 * Holds one seller entry and builds lists of them from JSON. parseSeller walks the "sellerList"
 * array of the given object and creates one HaohuoSeller per element, keeping array order. The
 * constructor copies each field with optString, so a missing key gives an empty string. Some
 * fields come from keys with other names: price from "priceStr", sellerIcon from
 * "wirelessSellerIcon" and sellerLink from "wirelessLink".
 */
package com.cyrarex.mobile.detail.haohuo.dao;

import com.cyrarex.mobile.haitao.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HaohuoSeller {

	public String nid = "";
	public String title = "";
	public String pic = "";
	public String price = "";
	public String monthSales = "";
	public String sellerId = "";
	public String sellerName = "";
	public String siteName = "";
	public String sellerIcon = "";
	public String link = "";
	/**
	 * Unlike the other fields it has no initial value, but the constructor always assigns it.
	 */
	public String sellerLink;
	public HaohuoSeller(JSONObject sellerJson){
		
	 nid  = sellerJson.optString("nid" );
	 title  = sellerJson.optString("title" );
	 pic  = sellerJson.optString("pic" );
	 price  = sellerJson.optString("priceStr" );
	 monthSales  = sellerJson.optString("monthSales" );
	 sellerId  = sellerJson.optString("sellerId" );
	 sellerName  = sellerJson.optString("sellerName" );
	 siteName  = sellerJson.optString("siteName" );
	 sellerIcon  = sellerJson.optString("wirelessSellerIcon" );
	 link  = sellerJson.optString("link");
	 sellerLink = sellerJson.optString("wirelessLink");
		
	}
	
	public static List<HaohuoSeller> parseSeller(JSONObject  outerJson){
		JSONArray sellerJsons = Utils.optJsonArray(outerJson, "sellerList");
		List<HaohuoSeller> list = new ArrayList<HaohuoSeller>();
		for(int n = 0; n < sellerJsons.length();n++ ){

			// Each array element must be a JSON object: optJSONObject yields null otherwise, and
			// the constructor reads from its argument without a null check.
			HaohuoSeller seller = new HaohuoSeller(sellerJsons.optJSONObject(n));
			list.add(seller);
		}
		
		return list ;
	}
}
