/*
 * Reads a block of up to three image-and-link pairs plus a background image from the data child of
 * a JSON node. The first three entries of arrayItems fill the numbered fields in order, and later
 * entries are ignored. The two-argument constructor builds an item with only type and position.
 */
package com.taobao.etao.common.item;

import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;

public class CommonSalesBuildingItem extends CommonBaseItem {
    public String img1;
    public String src1;
    public String img2;
    public String src2;
    public String img3;
    public String src3;
    public String bgImg;


    public CommonSalesBuildingItem(String type, int position) {
        super(type, position);
    }

    public CommonSalesBuildingItem(String type, int position, SafeJSONObject json) {
        super(type, position, json);

        // From here on, every field comes from the data child; the base class got the outer node.
        json = json.optJSONObject("data");
        SafeJSONArray array = json.optJSONArray("arrayItems");
        // Each check guards one slot: with two entries, img1/src1 and img2/src2 are set and
        // img3/src3 stay null.
        if (array.length() > 0) {
            SafeJSONObject item = array.optJSONObject(0);
            img1 = item.optString("img");
            src1 = item.optString("src");
        }
        if (array.length() > 1) {
            SafeJSONObject item = array.optJSONObject(1);
            img2 = item.optString("img");
            src2 = item.optString("src");
        }
        if (array.length() > 2) {
            SafeJSONObject item = array.optJSONObject(2);
            img3 = item.optString("img");
            src3 = item.optString("src");
        }
        bgImg = json.optString("bgImg");
    }
}
