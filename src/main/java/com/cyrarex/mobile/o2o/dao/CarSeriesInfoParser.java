/*
 * Turns the "result" JSON array of a data response into an AllCarSeriesInfo with one CarSeriesInfo
 * per element, copying propertyId, valueId and valueName (as name). The raw-string handler always
 * returns null.
 */
package com.cyrarex.mobile.o2o.dao;

import com.cyrarex.mobile.haitao.util.Utils;
import com.cyrarex.mobile.haitao.util.request.Request;
import com.cyrarex.mobile.mtop.EtaoMtopDataParser;
import com.cyrarex.mobile.o2o.model.AllCarSeriesInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarSeriesInfoParser implements EtaoMtopDataParser, Request.HttpResultHandle {

    @Override
    public Object parseData(JSONObject dataJsonObject) {
        JSONArray array = Utils.optJsonArray(dataJsonObject, "result");

        AllCarSeriesInfo allCarinfo = new AllCarSeriesInfo();
        // Rows keep the array's order, and isTitle and title keep their defaults (false, "") on
        // every parsed row.
        for (int i = 0; i < array.length(); ++i) {
            JSONObject obj = array.optJSONObject(i);
            AllCarSeriesInfo.CarSeriesInfo carInfo = new AllCarSeriesInfo.CarSeriesInfo();
            carInfo.propertyId = obj.optString("propertyId");
            carInfo.valueId = obj.optString("valueId");
            carInfo.name = obj.optString("valueName");

            allCarinfo.carSeriesInfoList.add(carInfo);
        }


        return allCarinfo;
    }

    @Override
    public Object resultHandler(String JsonStr) {
        return null;
    }

}
