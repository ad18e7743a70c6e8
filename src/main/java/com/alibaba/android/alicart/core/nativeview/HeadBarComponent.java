package com.alibaba.android.alicart.core.nativeview;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.datamodel.imp.DMComponent;

/**
 * The bar the cart puts above its items, which carries the filter state (isPoPlayerFiltering).
 */
public class HeadBarComponent extends DMComponent {

    public HeadBarComponent() {
        super(build(), "native", null);
    }

    private static JSONObject build() {
        JSONObject data = new JSONObject();
        data.put("tag", "fakePoplayerHeader");
        data.put("type", "fakePoplayerHeader");
        return data;
    }
}
