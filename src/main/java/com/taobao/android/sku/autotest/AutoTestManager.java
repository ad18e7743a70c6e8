package com.taobao.android.sku.autotest;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Auto test of the sku panel: its listener hears each recorded step while a replay runs and the whole record at the end.
 */
public class AutoTestManager {

    public interface IAutoTestListener {
        void onAutoTestFinished(JSONArray records);

        void onRenderDataPrepared(String logTag, JSONObject dataObject);

        void onEventTriggered(String logTag, String componentKey, JSONObject eventObj, JSONObject actionObj,
                              JSONObject fields, JSONObject datasource);

        void onJsRenderFinished(String logTag, JSONObject response, JSONObject startRenderObj, JSONObject actionObj,
                                JSONObject jsResultObj);
    }
}
