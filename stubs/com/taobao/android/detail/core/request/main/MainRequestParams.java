/* Stand-in for the detail SDK's main request parameters (outside SDK): the item's id and the caller's extra
 * parameters. */
package com.taobao.android.detail.core.request.main;

import java.util.HashMap;
import java.util.Map;

public class MainRequestParams {
    public String itemId;
    public Map<String, String> extParams;

    public MainRequestParams(String itemId, Map<String, String> extParams) {
        this.itemId = itemId;
        this.extParams = extParams;
    }

    /** The request's data: the extra parameters, with the item id under "id". */
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<String, String>();
        if (extParams != null) {
            map.putAll(extParams);
        }
        map.put("id", itemId);
        return map;
    }
}
