/*
 * Pulls the payment URL from data.plusResult.alipayWapUrl. parseData takes the data object
 * directly, and resultHandler takes the raw response text and reads data from it first.
 */
package com.cyrarex.mobile.haitao.dao;

import com.cyrarex.mobile.haitao.util.request.Request;
import com.cyrarex.mobile.mtop.EtaoMtopDataParser;
import com.cyrarex.util.EtaoJSONObject;

import org.json.JSONObject;

public class HaitaoMobilePayUrlParser implements EtaoMtopDataParser ,Request.HttpResultHandle{

    @Override
    public Object parseData(JSONObject dataJsonObject) {
        HaitaoMobilePayUrlItem mobilePayUrlItem = new HaitaoMobilePayUrlItem();
        EtaoJSONObject json = new EtaoJSONObject(dataJsonObject);
        mobilePayUrlItem.url = json
                .optEtaoJSONObject("plusResult").optString("alipayWapUrl");
        return mobilePayUrlItem;
    }

    @Override
    public Object resultHandler(String result) {
        Object object = null;
        try {
            JSONObject json = new JSONObject(result);
            object = parseData(json.optJSONObject("data"));
        } catch (Exception e) {
        }
        return object;
    }

}
