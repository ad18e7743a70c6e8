/*
 * Parses an ID-card upload reply into UpLoadIDCardResult by reading resultCode and resultInfo from
 * the "result" object, starting either from an already extracted data object or from a raw HTTP
 * body.
 */
package com.cyrarex.mobile.haitao.dao;

import com.cyrarex.mobile.haitao.util.request.Request;
import com.cyrarex.mobile.mtop.EtaoMtopDataParser;
import com.cyrarex.util.EtaoJSONObject;

import org.json.JSONObject;

public class UpLoadIDCardResultParser implements EtaoMtopDataParser, Request.HttpResultHandle {
  
  @Override
  public Object parseData(JSONObject dataJsonObject) {
    UpLoadIDCardResult result = new UpLoadIDCardResult();
    JSONObject json = new EtaoJSONObject(dataJsonObject);
    
    json = json.optJSONObject("result");
    result.resultCode = json.optString("resultCode");
    result.resultInfo = json.optString("resultInfo");

    return result;
  }

  @Override
  public Object resultHandler(String responseBody) {
    Object o = null;
    // Any exception, such as malformed JSON, leaves o null, so callers get null instead of an
    // error.
    try {
      JSONObject json = new JSONObject(responseBody);
      json = json.optJSONObject("data");
      o = parseData(json);
    } catch (Exception e) {
    }
    return o;
    
  }

}
