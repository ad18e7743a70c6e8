/*
 * Converts a feed stream JSON response into FeedStreamItem objects and stores them in a
 * ListResultDO. fillFeedStreamList first copies the update and has-next info into the result, then
 * maps each entry of the result array through buildFeedStream, which rebinds the object's JSON
 * text to FeedStreamItem with fastjson.
 */
package com.cyrarex.mobile.feedstream.util.searchhelper;

import com.alibaba.fastjson.JSON;
import com.cyrarex.datalogic.resultdo.ListResultDO;
import com.cyrarex.mobile.common.searchhelper.CommonSearchListHelper;
import com.cyrarex.mobile.feedstream.data.FeedStreamItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedStreamSearchHelper extends CommonSearchListHelper {

  public static FeedStreamItem buildFeedStream(JSONObject jsObj) {
    if (jsObj == null) {
      return null;
    }
    FeedStreamItem item = JSON.parseObject(jsObj.toString(), FeedStreamItem.class);

    return item;
  }

  private static String getDetail(JSONObject jsObj) {
    String desc = "";
    desc = jsObj.optString("detail");
    // optString turns a JSON null into the text "null", so that value is mapped back to an empty
    // string.
    if (desc.equals("null")) {
      desc = "";
    }
    return desc;
  }

  private static void needUpdate(int updateCount) {
  }

  public static void fillFeedStreamList(ListResultDO resultDO, JSONObject jsObj) {
    if (jsObj == null) {
      return;
    }

    fillUpdateInfo(resultDO, jsObj);
    fillHasNextInfo(resultDO, jsObj);

    needUpdate(resultDO.getUpdateCount());

    JSONArray jsList = jsObj.optJSONArray("result");
    if (jsList == null) {
      return;
    }

    ArrayList<Object> zhidemaiList = new ArrayList<Object>();
    for (int i = 0; i < jsList.length(); i++) {
      // An entry that fails to convert is logged and skipped, so the rest of the page still loads.
      try {
        JSONObject obj = jsList.optJSONObject(i);
        if (obj != null) {
          FeedStreamItem zhiDeMai = buildFeedStream(obj);
          if (zhiDeMai != null) {
            zhidemaiList.add(zhiDeMai);
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    // An empty result leaves resultDO's item list as it was, rather than replacing it with an
    // empty list.
    if (zhidemaiList.size() > 0) {
      resultDO.setItemList(zhidemaiList);
    }

  }
}
