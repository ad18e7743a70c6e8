/*
 * Parses a description row from the top-level keys descLeft, descRight, descNum and descImg, with
 * no nested data unwrap.
 */
package com.taobao.etao.common.item;

import com.ixvanor.base.safejson.SafeJSONObject;

public class CommonDescItem extends CommonBaseItem {
    public String leftText;
    public String rightText;
    public String img;
    public String num;

    public CommonDescItem(String type, int viewType, SafeJSONObject rawData) {
        super(type, viewType, rawData);
        this.leftText = rawData.optString("descLeft");
        this.rightText = rawData.optString("descRight");
        this.num = rawData.optString("descNum");
        this.img = rawData.optString("descImg");
    }
}
