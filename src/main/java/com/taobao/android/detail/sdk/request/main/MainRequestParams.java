package com.taobao.android.detail.sdk.request.main;

import java.util.HashMap;
import java.util.Map;

/**
 * Parameters of the detail page's main request: the item's id and the caller's extra parameters.
 */
public class MainRequestParams {
    public static final String K_ID = "id";

    public String itemId;
    public HashMap<String, String> extParams;

    public MainRequestParams(String itemId, HashMap<String, String> extParams) {
        this.itemId = itemId;
        this.extParams = extParams;
    }

    /** The request's data: the extra parameters, with the item id under "id". */
    public Map<String, String> toMap() {
        HashMap<String, String> map = new HashMap<String, String>();
        if (extParams != null) {
            map.putAll(extParams);
        }
        map.put(K_ID, itemId);
        return map;
    }
}
