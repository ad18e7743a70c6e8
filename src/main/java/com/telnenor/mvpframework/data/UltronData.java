package com.telnenor.mvpframework.data;

import com.alibaba.fastjson.JSONObject;

/**
 * One answer of an ultron page request: the "data" object the server sent, and its "global"
 * part (the page-wide fields such as bizData and bizCustom). globalData is an empty object
 * when the answer has no global part.
 */
public class UltronData {

    public JSONObject data;

    public JSONObject globalData;

    public UltronData(JSONObject data) {
        this.data = data != null ? data : new JSONObject();
        JSONObject global = this.data.getJSONObject("global");
        this.globalData = global != null ? global : new JSONObject();
    }

    public JSONObject getData() {
        return data;
    }

    public JSONObject getGlobalData() {
        return globalData;
    }
}
