package com.alibaba.android.alicart.core.nativeview;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.datamodel.imp.DMComponent;

/**
 * The divider the cart puts before a card whose top corners are round; drawn by BundleLineViewHolder.
 */
public class BundleLineComponent extends DMComponent {

    public BundleLineComponent() {
        super(build(), "native", null);
    }

    private static JSONObject build() {
        JSONObject data = new JSONObject();
        data.put("tag", "bundleLine");
        data.put("type", "bundleLine");
        return data;
    }
}
