/*
 * Sends a car info string as the only request parameter and reads the reply into a WankeBaseData
 * whose success flag is true only for rel 0.
 */
package com.cyrarex.mobile.wanke.connectorhelper;

import com.cyrarex.mobile.common.util.EtaoLog;
import com.cyrarex.mobile.mtop.EtaoMtopDataParser;
import com.cyrarex.mobile.wanke.result.WankeBaseData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WankeBinderCarParser implements EtaoMtopDataParser {

	public static Map<String, String> getRequestParams(String carinfo) {
        Map<String, String> params = new HashMap<String, String>(1);
        // String.valueOf turns a null carinfo into the text "null" rather than a null value.
        params.put("car_info", String.valueOf(carinfo));
        return params;
    }
    @Override
    public Object parseData(JSONObject dataJsonObject) {
    	WankeBaseData model = new WankeBaseData();
        if (dataJsonObject != null) {
            try {
            	fillData(model, dataJsonObject);
            } catch (Exception e) {
                EtaoLog.e("WankeBinderCarParser", e.toString());
            }
        }
        // Never null; a null payload leaves the defaults, and parse errors are logged, not thrown.
        return model;
    }
    private void fillData(WankeBaseData result, JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            int code = jsonObject.optInt("rel", -1);
            String msg = jsonObject.optString("msg");
            result.success = (code == 0);
            result.code = (String.valueOf(code));
            result.msg = (msg);
        }
    }
}
