package com.taobao.android.detail.sdk.model.node;

import com.alibaba.fastjson.JSONObject;

/**
 * Data of special sales the item takes part in; presaleNode is set when the item is sold in advance.
 */
public class VerticalNode {
    public JSONObject presaleNode;

    public VerticalNode(JSONObject data) {
        if (data != null) {
            presaleNode = data.getJSONObject("presale");
        }
    }
}
