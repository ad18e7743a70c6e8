/*
 * Builds every row in a single pass over the array, comparing each brand's letter only with the
 * one before it.
 */
package com.cyrarex.mobile.o2o.dao;

import com.cyrarex.mobile.haitao.util.Utils;
import com.cyrarex.mobile.haitao.util.request.Request;
import com.cyrarex.mobile.mtop.EtaoMtopDataParser;
import com.cyrarex.mobile.o2o.model.AllBrandInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns the "result" array of an mtop response into an AllBrandInfo: the brands in response
 * order, with a header row (isLetter) put before each run of brands that share a first letter.
 */
public class BrandInfoParser implements EtaoMtopDataParser, Request.HttpResultHandle {

    @Override
    public Object parseData(JSONObject dataJsonObject) {
        JSONArray array = Utils.optJsonArray(dataJsonObject, "result");

        AllBrandInfo allBrandInfo = new AllBrandInfo();
        String lastLetter = null;
        for (int i = 0; i < array.length(); ++i) {
            JSONObject obj = array.optJSONObject(i);
            // optString gives "" when firstLetter is missing, so such brands get a header with an
            // empty letter; case is folded, so "a" and "A" share one header.
            String letter = obj.optString("firstLetter").toUpperCase();
            // Only adjacent runs are merged: the letters A, B, A give three headers, one per run.
            if (!letter.equals(lastLetter)) {
                AllBrandInfo.BrandInfo header = new AllBrandInfo.BrandInfo();
                header.isLetter = true;
                header.letterName = letter;
                allBrandInfo.allBrandInfo.add(header);
                lastLetter = letter;
            }
            AllBrandInfo.BrandInfo brandInfo = new AllBrandInfo.BrandInfo();
            brandInfo.letterName = letter;
            // Fields missing from the JSON become empty strings through optString.
            brandInfo.propertyId = obj.optString("propertyId");
            brandInfo.valueId = obj.optString("valueId");
            brandInfo.carName = obj.optString("valueName");
            brandInfo.picUlr = obj.optString("picUrl");
            // The logo field reuses the picture URL, since no separate logo key is read.
            brandInfo.carLogo = brandInfo.picUlr;
            allBrandInfo.allBrandInfo.add(brandInfo);
        }

        return allBrandInfo;
    }

    @Override
    public Object resultHandler(String JsonStr) {
        return null;
    }

}
