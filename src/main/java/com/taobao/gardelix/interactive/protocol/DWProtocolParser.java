/*
 * Turns a message's JSON content into a DWInteractiveObject by copying jsData, utParams, name and
 * materialName, stamping jsData with the message id and biz code, and building a map of
 * DWInteractiveUrl entries from urlMap. Any parse failure, including a missing urlMap, yields null
 * and is reported to the app monitor.
 */
package com.taobao.gardelix.interactive.protocol;

import android.text.TextUtils;
import android.util.Log;

import com.taobao.gardelix.interactive.TBDWInteractiveCenter;
import com.taobao.gardelix.interactive.utils.TrackUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class DWProtocolParser {
  private static final String KEY_JSDATA = "jsData";
  private static final String KEY_URL_MAP = "urlMap";
  private static final String KEY_URL = "url";
  private static final String KEY_URL_V2 = "urlV2";
  private static final String KEY_URL_CONTENT = "urlContent";
  private static final String KEY_TYPE = "type";
  private static final String KEY_UT_PARAMS = "utParams";
  private static final String KEY_NAME = "name";
  private static final String KEY_METERIAL_NAME = "materialName";

  public static DWInteractiveObject parse(String msgId, String topic, String content) {
    // Null or empty content returns null without reporting a failure.
    if (!TextUtils.isEmpty(content)) {
      try {
        JSONObject jsonObject = new JSONObject(content);
        DWInteractiveObject interactiveObject = new DWInteractiveObject();
        interactiveObject.jsData = jsonObject.optJSONObject(KEY_JSDATA);
        interactiveObject.utParams = jsonObject.optJSONObject(KEY_UT_PARAMS);
        if (interactiveObject.jsData != null) {
          interactiveObject.jsData.put("msgId", msgId);
          interactiveObject.jsData.put("bizCode", TBDWInteractiveCenter.getBizCode());
        }
        // Unlike the opt lookups above, getJSONObject throws when urlMap is absent or not an
        // object, so such content fails the whole parse.
        JSONObject urlMapObject = jsonObject.getJSONObject(KEY_URL_MAP);
        interactiveObject.urlMap = parseURL(urlMapObject);
        interactiveObject.name = jsonObject.optString(KEY_NAME);
        interactiveObject.materialName = jsonObject.optString(KEY_METERIAL_NAME);
        interactiveObject.topic = topic;
        return interactiveObject;
      } catch (Exception e) {
        Log.e("DWProtocolParser", "parse error --- " + e.toString());
        TLiveAdapter.getInstance().getAppMonitor().commitFail("taolive", "interactive_parse",
            TrackUtils.buildArgs(msgId), e.toString());
      }
    }
    return null;
  }

 /**
  * Each key of urlMap becomes an entry whose fields default to empty strings when missing; a null
  * map gives an empty result.
  */
 public static Map<String, DWInteractiveUrl> parseURL(JSONObject jsonObject) throws Exception{
   Map<String, DWInteractiveUrl> urlMap = new HashMap<>();
   if(jsonObject!=null){
   Iterator<String> it = jsonObject.keys();
    while(it.hasNext()) {
      String key = String.valueOf(it.next());
      // A value that is not a JSON object throws here, which fails the whole map rather than
      // skipping that key.
      JSONObject valueObject = jsonObject.getJSONObject(key);
      if(valueObject!=null){
      DWInteractiveUrl interactiveUrl = new DWInteractiveUrl();
      // A non-empty default URL from TBDWInteractiveCenter overrides every entry's own url, while
      // urlContent, type and urlV2 still come from the entry.
      if(!TextUtils.isEmpty(TBDWInteractiveCenter.getDefaultUrl())){
        interactiveUrl.url = TBDWInteractiveCenter.getDefaultUrl();
      }else{
        interactiveUrl.url = valueObject.optString(KEY_URL);
      }
     interactiveUrl.urlContent = valueObject.optString(KEY_URL_CONTENT);
     interactiveUrl.type = valueObject.optString(KEY_TYPE);
     interactiveUrl.urlV2 = valueObject.optString(KEY_URL_V2);
     urlMap.put(key, interactiveUrl);
      }
    }
   }

    return urlMap;
  }
}
