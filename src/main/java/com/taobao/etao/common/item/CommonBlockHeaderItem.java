/*
 * Parses a block header entry: reads an image URL plus its width and height from the nested data
 * object, and converts the size strings to ints through CommonUtils.getSafeIntValue.
 */
package com.taobao.etao.common.item;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.sns.utils.CommonUtils;

public class CommonBlockHeaderItem extends CommonBaseItem {
    public String img;
    public int width;
    public int height;

    public CommonBlockHeaderItem(String type, int viewType, SafeJSONObject rawData) {
        super(type, viewType, rawData);
        // Later fields come from the nested "data" object; the base constructor still receives the
        // outer object.
        rawData = rawData.optJSONObject("data");
        img = rawData.optString("img");
        String sWidth = rawData.optString("imgWidth");
        String sHeight = rawData.optString("imgHeight");
        width = CommonUtils.getSafeIntValue(sWidth);
        height = CommonUtils.getSafeIntValue(sHeight);
    }

}
