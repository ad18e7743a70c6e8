package com.alibaba.android.alicart.core.nativeview;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.datamodel.imp.DMComponent;

/**
 * The row the cart shows when it has no items; drawn by EmptyViewHolder.
 */
public class EmptyComponent extends DMComponent {

    public EmptyComponent() {
        super(build(), "native", null);
    }

    private static JSONObject build() {
        JSONObject data = new JSONObject();
        data.put("tag", "empty");
        data.put("type", "empty_holder");
        return data;
    }
}
