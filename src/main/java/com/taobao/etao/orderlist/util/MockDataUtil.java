package com.taobao.etao.orderlist.util;

import com.alibaba.fastjson.JSONObject;

/**
 * Local data the detail renders when its request fails: the preset head (navigation bar) alone.
 */
public class MockDataUtil {

    public static JSONObject getDetailPresetHeadJson() {
        JSONObject data = new JSONObject();
        JSONObject title = new JSONObject();
        title.put("title", "订单详情");
        JSONObject fields = new JSONObject();
        fields.put("naviBar_1", title);
        data.put("data", fields);
        JSONObject hierarchy = new JSONObject();
        hierarchy.put("root", "naviBar_1");
        data.put("hierarchy", hierarchy);
        return data;
    }
}
