/*
 * Builds an EtaoUserInfoData from a response data object by binding the JSON text in its
 * basicUserInfo field with fastjson.
 */
package com.cyrarex.mobile.login.parser;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.cyrarex.mobile.login.data.EtaoUserInfoData;
import com.cyrarex.mobile.mtop.EtaoMtopDataParser;

import org.json.JSONObject;

public class EtaoUserInfoParser implements EtaoMtopDataParser{

	@Override
	public Object parseData(JSONObject dataJsonObject) {
		EtaoUserInfoData data = null;
		if(dataJsonObject!=null){
			// optString returns an empty string for an absent field, so that case returns null
			// just like a null input.
			String basicUserInfoStr = dataJsonObject.optString("basicUserInfo");
			if(!TextUtils.isEmpty(basicUserInfoStr)){
				data = JSON.parseObject(basicUserInfoStr,EtaoUserInfoData.class);
			}
		}
		return data;
	}



}
