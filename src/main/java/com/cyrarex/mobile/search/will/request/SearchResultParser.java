/*
 * Reads the response's "result" field as a string (empty if absent), wraps it in JsonData and
 * builds a SearchResult from it.
 */
package com.cyrarex.mobile.search.will.request;

import com.cyrarex.mobile.mtop.EtaoMtopDataParser;
import com.cyrarex.mobile.search.will.data.SearchResult;

import in.srain.cube.request.JsonData;

import org.json.JSONObject;

public class SearchResultParser implements EtaoMtopDataParser {

    @Override
    public Object parseData(JSONObject jsonData) {

        String resultString = jsonData.optString("result");
        JsonData result = JsonData.create(resultString);

        SearchResult searchResult = SearchResult.parseFromJsonData(result);
        return searchResult;
    }

}
