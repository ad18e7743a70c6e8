package com.taobao.android.detail.sdk.model.node;

import com.alibaba.fastjson.JSONObject;

/**
 * Data of special sales the item takes part in; presaleNode is set when the item is sold in advance, hotNode
 * when it is sold in a timed hot sale ("hot").
 */
public class VerticalNode {
    public JSONObject presaleNode;
    public HotNode hotNode;

    public VerticalNode(JSONObject data) {
        if (data != null) {
            presaleNode = data.getJSONObject("presale");
            hotNode = data.getObject("hot", HotNode.class);
        }
    }
}
