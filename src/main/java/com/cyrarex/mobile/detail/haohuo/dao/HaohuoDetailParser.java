/*
 * Builds a HaohuoResult from the "result" object of the detail response. Text fields are read with
 * optString, so missing keys become empty strings. The price is taken from "priceStr" inside the
 * nested "auction" object, and the sellers are parsed from the "sellerList" array under "result"
 * by HaohuoSeller.parseSeller.
 */
package com.cyrarex.mobile.detail.haohuo.dao;

import com.cyrarex.mobile.haitao.util.Utils;
import com.cyrarex.mobile.mtop.EtaoMtopDataParser;

import org.json.JSONObject;

public class HaohuoDetailParser implements EtaoMtopDataParser {

	@Override
	public Object parseData(JSONObject dataJsonObject) {
		JSONObject resultObj = Utils.optJsonObject(dataJsonObject, "result");
		HaohuoResult resultData = new HaohuoResult();
		resultData.pic = resultObj.optString("pic");
		resultData.feedId = resultObj.optString("feedId");
		resultData.title = resultObj.optString("title");
		resultData.link = resultObj.optString("link");
		resultData.userIcon = resultObj.optString("userIcon");
		resultData.userName = resultObj.optString("userName");
		resultData.detail = resultObj.optString("detail");
		resultData.content = resultObj.optString("content");
		JSONObject auction = Utils.optJsonObject(resultObj,"auction");
		resultData.price = auction.optString("priceStr");
		resultData.sellerList = HaohuoSeller.parseSeller(resultObj);
		

		return resultData;
	}

}
