/*
 * Static helpers that copy update and paging fields from a JSON response into a ListResultDO; a
 * null JSON object leaves the result unchanged.
 */
package com.cyrarex.mobile.common.searchhelper;

import com.cyrarex.datalogic.resultdo.ListResultDO;

import java.text.SimpleDateFormat;

import org.json.JSONObject;

public class CommonSearchListHelper {

    protected static SimpleDateFormat sdf = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");

    public static void fillUpdateInfo(ListResultDO resultDO, JSONObject jsObj) {
        if (jsObj != null) {
            // Missing keys fall back to the opt* defaults (0 for the count, false for hasNext
            // below), and these defaults overwrite the result's earlier values.
            int updateCount = jsObj.optInt("updateCount");
            String updateTimeStr = jsObj.optString("updateTime");
            String refreshTime = jsObj.optString("refreshTime");

            resultDO.setUpdateCount(updateCount);
            resultDO.setUpdateTime(updateTimeStr);
            resultDO.setRefreshTime(refreshTime);
        }
    }

    public static void fillHasNextInfo(ListResultDO resultDO, JSONObject jsObj) {
        if (jsObj != null) {
            boolean hasNext = jsObj.optBoolean("hasNext");
            resultDO.setHasNext(hasNext);
        }
    }

}
