/*
 * Reads resultCode and resultInfo from the "plusResult" object of a response into UpdateUserInfo.
 */
package com.cyrarex.mobile.haitao.dao;

import com.cyrarex.mobile.mtop.EtaoMtopDataParser;
import com.cyrarex.util.EtaoJSONObject;
import com.cyrarex.util.NumberUtil;

import org.json.JSONObject;

public class UpdateUserInfoParser implements EtaoMtopDataParser {

    @Override
    public Object parseData(JSONObject dataJsonObject) {
        UpdateUserInfo result = new UpdateUserInfo();
        JSONObject json = new EtaoJSONObject(dataJsonObject);

        json = json.optJSONObject("plusResult");
        // The code arrives as a string; NumberUtil converts it, with 0 passed as the fallback
        // argument.
        result.resultCode = NumberUtil.toInt(json.optString("resultCode"), 0);
        result.resultInfo = json.optString("resultInfo");

        return result;
    }
}
