/*
 * Adapts the mtop parser interface to this search: it reads the "result" field as a JSON string,
 * wraps it in JsonData, and returns the WankeResult built from it as a plain Object.
 */
package com.cyrarex.mobile.search.wanke.request;

import com.cyrarex.mobile.mtop.EtaoMtopDataParser;
import com.cyrarex.mobile.search.wanke.data.WankeResult;

import in.srain.cube.request.JsonData;

import org.json.JSONObject;

public class WankeResultParser implements EtaoMtopDataParser {

    @Override
    public Object parseData(JSONObject oriData) {
        
        String result = oriData.optString("result");
        JsonData jsonData = JsonData.create(result);
        WankeResult wankeResult = WankeResult.parseFromJsonData(jsonData);
        return wankeResult;
    }

}
