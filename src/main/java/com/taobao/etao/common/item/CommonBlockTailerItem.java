/*
 * Parses a block footer entry, taking a text label and a src link from the nested data object.
 */
package com.taobao.etao.common.item;

import com.ixvanor.base.safejson.SafeJSONObject;

public class CommonBlockTailerItem extends CommonBaseItem {
    public String text;
    public String src;

    public CommonBlockTailerItem(String type, int viewType, SafeJSONObject rawData) {
        super(type, viewType, rawData);
        rawData = rawData.optJSONObject("data");
        text = rawData.optString("text");
        src = rawData.optString("src");
    }
}
