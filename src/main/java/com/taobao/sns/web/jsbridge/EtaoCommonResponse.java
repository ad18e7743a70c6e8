package com.taobao.sns.web.jsbridge;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The answer of a request named by the page or a page event: the whole answer JSON (with its
 * ret and data), left for the caller to read.
 */
public class EtaoCommonResponse {
    public JSONObject all;
    /** The answer's "data" and "ret" parts, taken from all. */
    public JSONObject data;
    public JSONArray ret;

    public EtaoCommonResponse(JSONObject all) {
        this.all = all;
        if (all != null) {
            this.data = all.getJSONObject("data");
            this.ret = all.getJSONArray("ret");
        }
    }
}
